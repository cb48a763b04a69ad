/*
 * Handles events once the push connection is up. It answers server traffic and sends pings,
 * message-stat reports, acknowledgements and app registrations through the service's native
 * sender. The fields lastNotifyTime and notifyStatus carry data from an event 7 notification to
 * the event 9 fetch result, so the acknowledgement for event 9 reports the version and elapsed
 * time of the latest notification. Channel states 3 or 0 lead to ConnectingState and a forced-out
 * event leads to ForcedOutState, while channel state 2 or a loss of connectivity leads to
 * BrokenState.
 */
package com.yy.pushsvc.state;

import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushPrefs;
import com.yy.pushsvc.proto.ChannelStateMessage;
import com.yy.pushsvc.proto.ErrorInfo;
import com.yy.pushsvc.proto.IntListBlobMessage;
import com.yy.pushsvc.proto.IntListMessage;
import com.yy.pushsvc.proto.ListLongResponse;
import com.yy.pushsvc.proto.LongMapMessage;
import com.yy.pushsvc.proto.LongMapResponse;
import com.yy.pushsvc.proto.LongSetMessage;
import com.yy.pushsvc.proto.PingRequest;
import com.yy.pushsvc.proto.PropertyBag;
import com.yy.pushsvc.proto.PushMessage;
import com.yy.pushsvc.proto.QueryResultList;
import com.yy.pushsvc.proto.RawPayload;
import com.yy.pushsvc.proto.ReportRequest;
import com.yy.pushsvc.proto.ResultInfo;
import com.yy.pushsvc.proto.SessionInfo;
import com.yy.pushsvc.proto.StatusMessage;
import com.yy.pushsvc.proto.StringMessage;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.Map;
import java.util.Set;

public final class ConnectedState extends PushState {
	
    private static final String NAME = "StateConnected";
    /**
     * Time of the last event 7 in milliseconds, and -1 until the first one arrives.
     */
    private long lastNotifyTime = -1;
    /**
     * Version from the last event 7, copied into the sequence field of the event 9
     * acknowledgement; it is 0 before any notification.
     */
    private int notifyStatus;
    
    public ConnectedState() {
        PushLog.getInstance().log(ELogLevel.INFO, this.getClass().getSimpleName() + "." + NAME + " push service is connected to the server.");
    }
    
    @Override
    public void handleEvent(HJPushService pushService, int eventType, Object eventData) {
        PushLog.getInstance().log(ELogLevel.INFO, "state connected received event, id = " + eventType);
        
        if (2 == eventType) {
            PushLog.getInstance().log(ELogLevel.INFO, "push service sends a heart beat request to push server");
            // Each event 2 sends a fresh PingRequest under opcode 2, and nothing here tracks
            // whether a reply comes.
            PingRequest ping = new PingRequest();
            pushService.getNativeSender().send(2, ping.toBytes());
        }
        else if (3 == eventType) {
            PushLog.getInstance().log(ELogLevel.INFO, "push service receives a heart beat response from push server");

            // 发送msgstat请求
            Map<Long, Long> msgStatMap = pushService.getDbHelper().getUnreportedMsgs();
            // Event 3 carries a report of unreported message stats read from the database helper;
            // nothing is sent when the map is null or empty or the service has no token.
            if (msgStatMap != null && msgStatMap.size() > 0) {
                String curToken = pushService.getToken();
                if (curToken != null) {
                    PushLog.getInstance().log(ELogLevel.INFO, "sending msg stat with size = " + msgStatMap.size());
                    LongMapMessage lm = new LongMapMessage();
                    lm.pairs.putAll(msgStatMap);
                    lm.token = curToken.getBytes();
                    // The stats go out under opcode 17, and their database entries are cleared
                    // only in the event 18 branch below.
                    pushService.getNativeSender().send(17, lm.toBytes());
                }
            }
        }
        else if (18 == eventType) {
            PushLog.getInstance().log(ELogLevel.INFO, "received msg stat ack");
            LongMapResponse lmr = (LongMapResponse)eventData;
            if (lmr.pairs != null) {
                Set<Map.Entry<Long, Long>> msgStatSet = lmr.pairs.entrySet();
                PushLog.getInstance().log(ELogLevel.INFO, "msg stat size = " + msgStatSet.size());
                for (Map.Entry<Long, Long> entry : msgStatSet) {
                    PushLog.getInstance().log(ELogLevel.INFO, "key = " + entry.getKey() + ", value = " + entry.getValue());
                    // Each acknowledged key/value pair is passed to clearMsgState, and a null
                    // pairs map clears nothing.
                    pushService.getDbHelper().clearMsgState((long)entry.getKey(), (long)entry.getValue());
                }
            }

        }else if(200 == eventType){
        	// internal request to register a cared app key
        	RawPayload req = (RawPayload)eventData;
        	// App key 0 is skipped here. The other state handlers also keep app key 0 out of their
        	// registration batches.
        	if(req.appKey != 0){
        		Log.i(NAME, this.getClass().getSimpleName() + ".handleEvent RegCaredApp req.mTicket=" + req.ticket);
            	IntListBlobMessage appRegMessage = new IntListBlobMessage();
            	appRegMessage.deviceId = pushService.getDeviceIdBytes();
            	appRegMessage.token = pushService.getToken().getBytes();
            	// A request with a ticket goes into appTickets and one without goes into appKeys,
            	// so exactly one app is sent under opcode 11.
            	if(req.ticket != null){
            		Log.i(NAME, "InternalRegCaredAppKey has ticket");
            		appRegMessage.appTickets.put(req.appKey, req.ticket);
            	}else {
            		Log.i(NAME, "InternalRegCaredAppKey has no ticket");
            		appRegMessage.appKeys.add(req.appKey);
				}
                pushService.getNativeSender().send(11, appRegMessage.toBytes());
            }
        }else if (7 == eventType) {
            PushLog.getInstance().log(ELogLevel.INFO, "received notification from push server, we have messages.");
            StatusMessage notify = (StatusMessage)eventData;
            notifyStatus = notify.version;
            lastNotifyTime = System.currentTimeMillis();
            SessionInfo info = new SessionInfo();
            // The opcode 8 reply carries notify.type offset by SessionInfo.DEFAULT_SIZE, the
            // stored maximum broadcast id from PushPrefs, and the notify flags and body.
            info.resultCode = notify.type + SessionInfo.DEFAULT_SIZE;
            info.sessionId = PushPrefs.getInstance().getMaxBroadcast();
            info.retries = notify.flags;
            info.extraData = notify.body;
            pushService.getNativeSender().send(8, info.toBytes());
            PushLog.getInstance().log(ELogLevel.INFO, "received notification from push server, we have messages, max-local-broad:" + info.sessionId + ", notify status=" + notifyStatus);
        } else if (9 == eventType) {
        	LongSetMessage ack = new LongSetMessage();

            QueryResultList queryResult = (QueryResultList)eventData;
            PushLog.getInstance().log(ELogLevel.INFO, "fetched " + queryResult.items.size() + " messages from server. max-broad-id=" + queryResult.timestamp);
            ack.sequence = notifyStatus;
            ack.state = queryResult.errorCode;
            // Milliseconds since the last event 7, truncated to int; a notification 1500 ms
            // earlier gives 1500.
            ack.mode = (int) (System.currentTimeMillis() - lastNotifyTime);
            // Each fetched message goes to handlePushMsg before its id is added, so the
            // acknowledgement lists every id in the batch.
            for (PushMessage message : queryResult.items) {
                int appKey = message.appKey;
                pushService.handlePushMsg(message);
                Long msgId = message.msgId;
                ack.longSet.add(msgId);
            }
            
            // The stored maximum broadcast id becomes the server timestamp before the opcode 10
            // acknowledgement is sent, and the next event 7 reply reads it back.
            PushPrefs.getInstance().setMaxBroadcast(queryResult.timestamp);
            pushService.getNativeSender().send(10, ack.toBytes());
        } else if (99 == eventType) {
            ChannelStateMessage ch = (ChannelStateMessage)eventData;
            PushLog.getInstance().log(ELogLevel.INFO, "channel changed state to " + ch.state);
            pushService.setNetworkStatus(ch.state);
            // States 3 and 0 restart connecting and state 2 goes to BrokenState; any other value,
            // such as 1, is recorded on the service and leaves the state unchanged.
            if (ch.state == 3 || ch.state == 0) {
                pushService.setPushHandler(new ConnectingState());
            }
            else if (ch.state == 2) {
            	PushLog.getInstance().log(ELogLevel.ERROR, "StateConnected STATE_ERR");
                PushLog.getInstance().log(ELogLevel.INFO, "Received connection error from underlying network, in connected state.");
                pushService.setPushHandler(new BrokenState());
            }
            
        }else if(12 == eventType){
        	IntListMessage callbackMessage = (IntListMessage)eventData;
        	PushLog.getInstance().log(ELogLevel.INFO, "StateConnected got reg cared app res, rescode = " + callbackMessage.resCode);
        	if(callbackMessage != null && callbackMessage.appKeys != null){
        		// Plain app keys all receive the single message-level resCode, while authResults
        		// give each key its own result; a key in both lists is reported twice.
        		for(int appKey:callbackMessage.appKeys){
        			PushLog.getInstance().log(ELogLevel.INFO, "StateConnected.handleEvent RegCaredAppRes appKey=" + appKey + ", rescode=" + callbackMessage.resCode);
        			pushService.doAppAuthenticationRes(appKey, callbackMessage.resCode);
        		}
        	}
        	if(callbackMessage != null && callbackMessage.authResults != null){
        		for(Map.Entry<Integer, Integer> map:callbackMessage.authResults.entrySet()){
        			PushLog.getInstance().log(ELogLevel.INFO, "StateConnected.handleEvent RegCaredAppRes auth appKey=" + map.getKey() + ", res=" + map.getValue());
        			pushService.doAppAuthenticationRes(map.getKey(), map.getValue());
        		}
            }
        }
        else if (14 == eventType) {
            ListLongResponse broadcastResponse = (ListLongResponse)eventData;
            int num = broadcastResponse.items.size();
            PushLog.getInstance().log(ELogLevel.INFO, "received " + num + " broadcast messages from server. max-broad-id=" + broadcastResponse.timestamp);
            // Broadcast messages are delivered one by one and then the stored maximum broadcast id
            // is updated; unlike event 9, no acknowledgement is sent.
            for (PushMessage message : broadcastResponse.items) {
                pushService.handlePushMsg(message);
            }
            
            PushPrefs.getInstance().setMaxBroadcast(broadcastResponse.timestamp);
        }
        else if (5 == eventType) {
            PushLog.getInstance().log(ELogLevel.INFO, "service is forced out by server.");
            // Connectivity is reported lost to the service before the timer is set up.
            HJPushService.onConnectivityChanged(false);
            
            PropertyBag message = new PropertyBag();
            // The 30 s timer is scheduled under forcedOutTimerKey before the switch, and its event
            // 202 is what lets ForcedOutState move on; scheduling it again replaces the pending
            // one.
            message.name = forcedOutTimerKey;
            
            scheduleTimer(pushService, message, 1000 * 30); // 30s
            pushService.setPushHandler(new ForcedOutState());
        }
        else if (203 == eventType) {
            // network state changed
            HJPushService.onConnectivityChanged((boolean)eventData);
            // Every change is passed to the service, but only a loss moves to BrokenState, and
            // true keeps this state.
            if (!((boolean)eventData)) {
                PushLog.getInstance().log(ELogLevel.INFO, "We received a system event indicating the network is disabled.");
                pushService.setPushHandler(new BrokenState());
            }
        }else if(19 == eventType){
        	StringMessage regMsg = (StringMessage)eventData;
        	PushLog.getInstance().log(ELogLevel.INFO, "StateConnected.handleEvent RegPushAppV2Req appid=" + regMsg.appKey + ", account=" + regMsg.account);
        	// Events 19 and 21 hand the message object itself to the native sender without an
        	// opcode, unlike the byte-array sends above.
        	pushService.getNativeSender().send(regMsg);
        }else if(21 == eventType){
        	ReportRequest unregMsg = (ReportRequest)eventData;
        	PushLog.getInstance().log(ELogLevel.INFO, "StateConnected.handleEvent UnRegPushAppV2Req appid=" + unregMsg.appKey + ", account=" + unregMsg.account);
        	pushService.getNativeSender().send(unregMsg);
        }else if(20 == eventType){
        	ResultInfo resMsg = (ResultInfo)eventData;
        	PushLog.getInstance().log(ELogLevel.INFO, "StateConnected.handleEvent PushEvtRegPushAppResV2 appid=" + resMsg.appKey + ", account=" + resMsg.account + ", rescode=" + resMsg.resCode);
        	// Events 20 and 22 pass the server's result straight to the service callbacks with no
        	// state change.
        	pushService.onRegPushAppRes(resMsg.appKey, resMsg.account, resMsg.resCode);
        }else if(22 == eventType){
        	ErrorInfo resMsg = (ErrorInfo)eventData;
        	PushLog.getInstance().log(ELogLevel.INFO, "StateConnected.handleEvent PushEvtUnRegPushAppResV2 appid=" + resMsg.appKey + ", account=" + resMsg.account + ", rescode=" + resMsg.resCode);
        	pushService.onUnregPushAppRes(resMsg.appKey, resMsg.account, resMsg.resCode);
        }
    }
}
