/*
 * Listener for the UDB picture-code refresh request. Either outcome first cancels the controller's
 * pending timeout task. It then hands the outcome to the controller's handler: failures go as
 * message 3 with the reason string, and results go as message 2, which the handler passes to
 * handlePicCodeRefresh.
 */
package com.yy.wewatch.login;

import android.os.Message;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.wwbase.util.Logger;

public final class RefreshPicCodeCallback implements OnResultListener {

    final UdbLoginController controller;

    public RefreshPicCodeCallback(UdbLoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFail(String what) {
        Logger.info("WW", "Refresh pic code failed, reason:" + what);
        controller.cancelTimeout();
        Message msg = controller.handler.obtainMessage(3, what);
        controller.handler.sendMessage(msg);
    }

    @Override
    public final void onResult(IUdbResult rc) {
        controller.cancelTimeout();
        Message msg = controller.handler.obtainMessage(2, rc);
        controller.handler.sendMessage(msg);
    }
}
