/*
 * Waits for the push channel to come up and for login to succeed, then moves on. A channel-state
 * event with state 1 registers the known apps and switches to ConnectedState, and state 2 switches
 * to BrokenState. A login response with resCode 200 stores the token in the service and the
 * database and registers apps but stays in this state. A failed login schedules the shared
 * reconnect timer for 60 s, and when it fires the service hears connectivity lost and regained
 * with no state change.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.proto.ChannelStateMessage;
import com.yy.pushsvc.proto.ExtendedMessage;
import com.yy.pushsvc.proto.IntListBlobMessage;
import com.yy.pushsvc.proto.PropertyBag;
import com.yy.pushsvc.KeyBundle;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.Map;

public final class ConnectingState extends PushState {
    private static final long TIMEOUT_MS = 1000 * 30;
    private long startTime = -1;
    private static final String NAME = "StateConnecting";
    
    public ConnectingState() {
        PushLog.getInstance().log(ELogLevel.INFO, this.getClass().getSimpleName() + "." + NAME + " push service is connecting...");
    }
    
    @Override
    public void handleEvent(HJPushService pushService, int eventType, Object eventData) {
        PushLog.getInstance().log(ELogLevel.INFO, "state connecting. receive event, eventtype = " + eventType);
        if (99 == eventType) {
            ChannelStateMessage ch = (ChannelStateMessage)eventData;
            pushService.setNetworkStatus(ch.state);
            PushLog.getInstance().log(ELogLevel.INFO, "channel changed. msg.state == " + ch.state);
            if (ch.state == 1) {
                PushLog.getInstance().log(ELogLevel.INFO, "channel changed.. register apps. ");

                IntListBlobMessage apps = new IntListBlobMessage();
                apps.deviceId = pushService.getDeviceIdBytes();
                apps.token = pushService.getToken() == null ? null : pushService.getToken().getBytes();
                // Apps are split as in BrokenState: key 0 is skipped, ticketed entries go to
                // appTickets and the rest to appKeys, and the message is sent only if either
                // collection is non-empty.
                for (Map.Entry<Integer, byte[]> entry : pushService.getRegisteredApps().entrySet()) {
                    // appkey = 0 不应该由这里登录。
                    if (entry.getKey() == 0) {
                        continue;
                    }
                    
                    if (entry.getValue() != null) {
                        apps.appTickets.put(entry.getKey(), entry.getValue());
                    } else {
                        apps.appKeys.add(entry.getKey());
                    }
                }
                
                
                // register apps to push server.
                if (apps.appKeys.size() > 0 || apps.appTickets.size() > 0) {
                    pushService.getNativeSender().send(11, apps.toBytes());
                }
                
                pushService.registerWatcherOnce();
                
                pushService.reportNetworkAccessible();
                                
                // The switch comes after the registration send and the service notifications.
                pushService.setPushHandler(new ConnectedState());
            }
            else if (ch.state == 2) {
            	PushLog.getInstance().log(ELogLevel.ERROR, "StateConnected STATE_ERR");
                PushLog.getInstance().log(ELogLevel.INFO, "Received connection error from underlying network, in connecting state.");
                // A channel error goes straight to BrokenState here, without the network check
                // that InitState and BrokenState run.
                pushService.setPushHandler(new BrokenState());
            }
        }
        else if (1 == eventType) {
            ExtendedMessage msg = (ExtendedMessage)eventData;
            if (msg.resCode == 200) {
                PushLog.getInstance().log(ELogLevel.INFO, "successfully login to push server.");
                // A null key still sets a null token. App registration below then sends it empty.
                pushService.setToken(msg.token == null ? null : new String(msg.token));
                // The same token, or null, is saved with the device id and MAC bytes through
                // savePushDeviceInfo.
                pushService.getDbHelper().savePushDeviceInfo(new KeyBundle(msg.token == null ? null : new String(msg.token), pushService.getDeviceIdBytes(), pushService.getMacBytes()));
                
                IntListBlobMessage apps = new IntListBlobMessage();
                apps.deviceId = pushService.getDeviceIdBytes();
                apps.token = pushService.getToken() == null ? null : pushService.getToken().getBytes();
                for (Map.Entry<Integer, byte[]> entry : pushService.getRegisteredApps().entrySet()) {
                    // appkey = 0 不应该由这里登录。
                    if (entry.getKey() == 0) {
                        continue;
                    }
                    
                    if (entry.getValue() != null) {
                        apps.appTickets.put(entry.getKey(), entry.getValue());
                    } else {
                        apps.appKeys.add(entry.getKey());
                    }
                }
                
                // register apps to push server.
                if (apps.appKeys.size() > 0) {
                    pushService.getNativeSender().send(11, apps.toBytes());
                }
            }
            else {
                // login failed.
                PushLog.getInstance().log(ELogLevel.INFO, "login to the push server failed, start a timer and try again later.");
                // Uses reconnectTimerKey, and scheduleTimer cancels and replaces any pending timer
                // of that name, so repeated failures keep just one timer.
                PropertyBag message = new PropertyBag();
                message.name = reconnectTimerKey;
                
                // 60s later
                scheduleTimer(pushService, message, 1000 * 60);
            }
        }else if(203 == eventType){
        	 // Connectivity changes are only forwarded here; unlike BrokenState and
        	 // ConnectedState, this state never switches on them.
        	 HJPushService.onConnectivityChanged((boolean)eventData);
        }
        else if(202 == eventType){
        	PropertyBag message = (PropertyBag)eventData;
        	if(message.name.equals(reconnectTimerKey)){
        		// timer fired
                PushLog.getInstance().log(ELogLevel.INFO, "timer fired in connecting state, try to login to push server again.");
                // Only the reconnect timer acts, and after the drop-and-restore report the handler
                // stays ConnectingState.
                HJPushService.onConnectivityChanged(false); // 这里两个断网的略挫！语义！
                HJPushService.onConnectivityChanged(true);
            }
        }
    }
}
