/*
 * Handles service events while the push connection is down and decides when to move to
 * ConnectedState or ConnectingState. A channel-state event with state 1 re-sends the registered
 * apps, runs the service's connection bookkeeping and switches to ConnectedState. State 2 only
 * starts a NetworkCheckTask when the device reports a network. A true connectivity event, or the
 * firing of the shared reconnect timer, switches to ConnectingState; every other event is only
 * logged.
 */
package com.yy.pushsvc.state;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.proto.ChannelStateMessage;
import com.yy.pushsvc.proto.IntListBlobMessage;
import com.yy.pushsvc.proto.PropertyBag;
import com.yy.pushsvc.task.NetworkCheckTask;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.Map;

public final class BrokenState extends PushState {
    private static final long TIMEOUT_MS = 1000 * 30;
    private long startTime = -1;
    private static String NAME = "StateConnectionBroken";
    
    public BrokenState() {
        PushLog.getInstance().log(ELogLevel.INFO, this.getClass().getSimpleName() + "." + NAME + " push service connection is broken");
    }
    
    @Override
    public void handleEvent(HJPushService pushService, int eventType, Object eventData) {
        PushLog.getInstance().log(ELogLevel.INFO, "statebroken. receive event, eventtype = " + eventType);
        if (99 == eventType) {
            ChannelStateMessage ch = (ChannelStateMessage)eventData;
            // The channel state is stored on the service before branching, so values other than 1
            // and 2 are recorded but change nothing else here.
            pushService.setNetworkStatus(ch.state);
            PushLog.getInstance().log(ELogLevel.INFO, "statebroken. msg.state == " + ch.state);
            if (ch.state == 1) {
                
                IntListBlobMessage apps = new IntListBlobMessage();
                apps.deviceId = pushService.getDeviceIdBytes();
                apps.token = pushService.getToken() == null ? null : pushService.getToken().getBytes();

                // App key 0 is skipped, an entry with a ticket goes into appTickets and one with a
                // null ticket goes into appKeys; for example {0:null, 5:t, 7:null} gives
                // appTickets {5:t} and appKeys [7].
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
                    // Opcode 11 is sent only when a key or ticket remains, so an empty map, or one
                    // holding only key 0, sends nothing.
                    pushService.getNativeSender().send(11, apps.toBytes());
                }
                
                pushService.registerWatcherOnce();
                
                pushService.reportNetworkAccessible();
                
                pushService.setPushHandler(new ConnectedState());
            }
            else if (ch.state == 2) {
            	PushLog.getInstance().log(ELogLevel.ERROR, "StateConnectionBroken STATE_ERR");
            	PushLog.getInstance().log(ELogLevel.INFO, "Received connection error from underlying network, in connected state.");

				// NetworkCheckTask runs on the service's thread pool only when the device reports
				// a connection; otherwise the error is logged and the state stays broken.
				if (NetworkAccessUtil
						.isNetworkConnected(pushService)) {
					PushLog.getInstance()
							.log(ELogLevel.ERROR,
									this.getClass().getSimpleName()
											+ ".handleEvent PushChannelState.STATE_ERR network is available");

					NetworkCheckTask task = new NetworkCheckTask(
							pushService.getThreadPool(), pushService,
							this.getClass().getSimpleName());
					task.submit();
				}else{
					PushLog.getInstance()
					.log(ELogLevel.ERROR,
							this.getClass().getSimpleName()
									+ ".handleEvent PushChannelState.STATE_ERR network is unavailable");
				}
            }
        }else if(203 == eventType){
        	boolean connected = (boolean)eventData;
            // Every change is passed to the service, but only true leaves this state; false keeps
            // BrokenState.
            HJPushService.onConnectivityChanged(connected);
            if (connected) {
                pushService.setPushHandler(new ConnectingState());
            }
        }
        else if(202 == eventType){
        	PropertyBag message = (PropertyBag)eventData;
        	if(message.name.equals(reconnectTimerKey)){
        		// timer fired
        		PushLog.getInstance().log(ELogLevel.INFO, "timer fired in connecting state, try to login to push server again.");
                // Only the reconnect timer acts here: the service hears a drop and then a return
                // of connectivity before the switch to ConnectingState, and any other timer name
                // is ignored.
                HJPushService.onConnectivityChanged(false); // 这里两个断网的略挫！语义！
                HJPushService.onConnectivityChanged(true);
                pushService.setPushHandler(new ConnectingState());
        	}
        }
    }
}
