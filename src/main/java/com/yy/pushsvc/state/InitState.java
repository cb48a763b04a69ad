/*
 * Handles events before the first successful login. A login response with resCode 200 stores the
 * token in the service and the database and switches to ConnectingState. Any other code schedules
 * the shared reconnect timer for 60 s, and when it fires the service is told connectivity was lost
 * and then regained. Connectivity events are only forwarded, and a channel error starts a
 * NetworkCheckTask only while the device reports a network; no event here switches to
 * ConnectedState.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.proto.ChannelStateMessage;
import com.yy.pushsvc.proto.ExtendedMessage;
import com.yy.pushsvc.proto.PropertyBag;
import com.yy.pushsvc.KeyBundle;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.task.NetworkCheckTask;

public final class InitState extends PushState {

    private static final long TIMEOUT_MS = 1000 * 30;
    private long startTime = -1;
    private static String NAME = "StateInit";
    
    public InitState() {
        PushLog.getInstance().log(ELogLevel.INFO, this.getClass().getSimpleName() + "." + NAME + " PushService is initializing.");
    }
    
    @Override
    public void handleEvent(HJPushService pushService, int eventType, Object eventData) {
    	PushLog.getInstance().log(ELogLevel.INFO, "stateinit. receive event, eventtype = " + eventType);
        if (1 == eventType) {
            ExtendedMessage msg = (ExtendedMessage)eventData;
            // The token bytes are decoded with new String in the platform default charset, and a
            // null token is logged and stored as null.
            PushLog.getInstance().log(ELogLevel.INFO, "push service received login response, in init state. rescode = " + msg.resCode + ", and token= " + (msg.token == null ? null : new String(msg.token)));
            if (msg.resCode == 200) {
                pushService.setToken(msg.token == null ? null : new String(msg.token));
                pushService.getDbHelper().savePushDeviceInfo(new KeyBundle(msg.token == null ? null : new String(msg.token), pushService.getDeviceIdBytes(), pushService.getMacBytes()));
                // The token is stored before the switch, so ConnectingState can read it when it
                // registers apps.
                pushService.setPushHandler(new ConnectingState());
            }
            else {
                PushLog.getInstance().log(ELogLevel.INFO, "push service login failed, start a timer to login again.");
                PropertyBag message = new PropertyBag();
                // scheduleTimer replaces any pending reconnect timer, so repeated failures leave
                // only one.
                message.name = reconnectTimerKey;
                
                // 60s
                scheduleTimer(pushService, message, 1000 * 60);
            }
        }
        else if(202 == eventType){
        	PropertyBag message = (PropertyBag)eventData;
        	if(message.name.equals(reconnectTimerKey)){
        		// timer fired
                PushLog.getInstance().log(ELogLevel.INFO, "timer fired, try to login again.");
                HJPushService.onConnectivityChanged(false); // 这里两个断网的略挫！语义！
                HJPushService.onConnectivityChanged(true);
            }
        }else if(203 == eventType){
        	HJPushService.onConnectivityChanged((boolean)eventData);
        }else if(99 == eventType){
        	ChannelStateMessage ch = (ChannelStateMessage)eventData;
        	PushLog.getInstance().log(ELogLevel.INFO, "channel changed state to " + ch.state);
            // Every channel state is recorded, but only state 2 is acted on; state 1 does not
            // switch states here.
            pushService.setNetworkStatus(ch.state);
            if (ch.state == 2) {
            	PushLog.getInstance().log(ELogLevel.ERROR, "StateInit STATE_ERR");
            	PushLog.getInstance().log(ELogLevel.INFO, "Received connection error from underlying network, in connected state.");

				// The check runs on the service's thread pool, and with no network the error is
				// only logged.
				if (NetworkAccessUtil.isNetworkConnected(pushService)) {
					PushLog.getInstance()
							.log(ELogLevel.ERROR,
									this.getClass().getSimpleName()
											+ ".handleEvent PushChannelState.STATE_ERR network is available");
					NetworkCheckTask task = new NetworkCheckTask(pushService.getThreadPool(), pushService, this.getClass().getSimpleName());
					task.submit();
				}
				else {
					PushLog.getInstance().log(ELogLevel.ERROR,
									this.getClass().getSimpleName()
											+ ".handleEvent PushChannelState.STATE_ERR network is unavailable");
				}
            }
        }
    }
}
