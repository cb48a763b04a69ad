/*
 * Routes messages posted by the SDK callbacks and the timeout task back into the controller on
 * this handler's thread.
 */
package com.yy.wewatch.login;

import android.os.Handler;
import android.os.Message;

import com.yy.android.udbopensdk.callback.IUdbResult;

final class UdbLoginHandler extends Handler {

    final UdbLoginController controller;

    private UdbLoginHandler(UdbLoginController controller) {
        this.controller = controller;
    }

    UdbLoginHandler(UdbLoginController controller, byte b) {
        this(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes 1 and 2 carry an IUdbResult and are dropped if obj holds anything else; codes 3
        // and 4 carry a failure string, and a null one becomes an empty string.
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof IUdbResult)
                    controller.handleLoginResult((IUdbResult) msg.obj);
                break;

            case 2:
                if (msg.obj instanceof IUdbResult)
                    controller.handlePicCodeRefresh((IUdbResult) msg.obj);
                break;

            case 3:
            case 4:
                String descript = msg.obj == null ? "" : (String) msg.obj;
                controller.onLoginUdbFail(descript);
                break;
        }
    }
}
