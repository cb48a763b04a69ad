/*
 * Delivers each message to the service's dispatchEvent, with what as the event code and obj as its
 * data. It runs on the Looper of the thread that creates the handler.
 */
package com.yy.pushsvc;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
    HJPushService service;

    ServiceHandler(HJPushService pushService) {
        service = pushService;
    }

    @Override
    public final void handleMessage(Message message) {
        service.dispatchEvent(message.what, message.obj);
    }
}
