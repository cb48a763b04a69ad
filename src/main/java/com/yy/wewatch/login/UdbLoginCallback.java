/*
 * Listener for the UDB password login request. Each outcome first cancels the controller's pending
 * timeout, then forwards to the controller's handler: failures go as message 3 with the reason,
 * and results go as message 1, which reach handleLoginResult.
 */
package com.yy.wewatch.login;

import android.os.Message;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.wwbase.util.Logger;

final class UdbLoginCallback implements OnResultListener {

    final UdbLoginController controller;

    UdbLoginCallback(UdbLoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFail(String what) {
        Logger.info("WW", "Login udb failed, reason:" + what);
        controller.cancelTimeout();
        Message msg = controller.handler.obtainMessage(3, what);
        controller.handler.sendMessage(msg);
    }

    @Override
    public final void onResult(IUdbResult rc) {
        controller.cancelTimeout();
        Message msg = controller.handler.obtainMessage(1, rc);
        controller.handler.sendMessage(msg);
    }
}
