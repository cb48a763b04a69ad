/*
 * Waits out a forced logout: the forced-out timer's event 202 reports connectivity restored and
 * switches to ConnectingState, while a connectivity loss on event 203 cancels that timer and
 * switches to BrokenState. Any other event, or event 203 with true, is ignored.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.proto.PropertyBag;

public final class ForcedOutState extends PushState {

	@Override
	public void handleEvent(HJPushService pushService, int eventType, Object eventData) {
            // 202: timer fired
            if (202 == eventType) {
                PropertyBag message = (PropertyBag)eventData;
                if (message.name == forcedOutTimerKey) {
                    HJPushService.onConnectivityChanged(true);
                    pushService.setPushHandler(new ConnectingState());
                }
            }
            // 203: network state changed
            else if (203 == eventType) {
                boolean connected = (boolean)eventData;
                if (!connected) {
                    PushState.cancelTimer(forcedOutTimerKey);
                    pushService.setPushHandler(new BrokenState());
                }
            }
	}
}
