/*
 * Delivers a named timer to the service as event 202, carrying the PropertyBag given when it was
 * scheduled. run first removes the name's map entry through cancelTimer, so the same name can be
 * scheduled again.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.proto.PropertyBag;

import java.util.TimerTask;

public final class TimerEventTask extends TimerTask {
    private HJPushService service;
    private PropertyBag message;
    
    public TimerEventTask(HJPushService service, PropertyBag message) {
        this.service = service;
        this.message = message;
    }
    
    @Override
    public final void run() {
        PushState.cancelTimer(message.name);
        // 202: timer fired
        service.sendEvent(202, message);
    }
}
