/*
 * Timer task that fires when a UDB request goes unanswered. It runs on the Timer's background
 * thread, so it only posts message 4 with a failure string to the controller's handler, which
 * reports that string as a login failure on the handler's thread.
 */
package com.yy.wewatch.login;

import android.os.Message;

import com.yy.wwbase.util.Logger;

import java.util.TimerTask;

final class LoginTimeoutTask extends TimerTask {

    final UdbLoginController controller;

    private LoginTimeoutTask(UdbLoginController controller) {
        this.controller = controller;
    }

    LoginTimeoutTask(UdbLoginController controller, byte b) {
        this(controller);
    }

    @Override
    public final void run() {
        Logger.info("WW", "Login time out");
        Message msg = controller.handler.obtainMessage(4, "-126##receive_timeout");
        controller.handler.sendMessage(msg);
    }
}
