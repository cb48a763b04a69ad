/*
 * Turns raw event payloads from the native channel into typed messages and passes them to the
 * owning HJPushService. onEvent picks a Marshallable subclass by the integer event type and lets
 * it decode the byte array. It then hands the object to sendEvent with the same type number, so
 * the service can dispatch on it. Unknown types are dropped after an error log entry, so the
 * service never receives a null message.
 */
package com.yy.pushsvc.jni;

import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.proto.AckResponse;
import com.yy.pushsvc.proto.BinaryPayload;
import com.yy.pushsvc.proto.ChannelStateMessage;
import com.yy.pushsvc.proto.ChunkMessage;
import com.yy.pushsvc.proto.EmptyMessage;
import com.yy.pushsvc.proto.ErrorInfo;
import com.yy.pushsvc.proto.ExtendedMessage;
import com.yy.pushsvc.proto.IntListBlobMessage;
import com.yy.pushsvc.proto.IntListMessage;
import com.yy.pushsvc.proto.ListLongResponse;
import com.yy.pushsvc.proto.LongMapMessage;
import com.yy.pushsvc.proto.LongMapResponse;
import com.yy.pushsvc.proto.LongSetMessage;
import com.yy.pushsvc.proto.PingRequest;
import com.yy.pushsvc.proto.QueryResultList;
import com.yy.pushsvc.proto.RegistrationMessage;
import com.yy.pushsvc.proto.ResultInfo;
import com.yy.pushsvc.proto.SessionInfo;
import com.yy.pushsvc.proto.StatusMessage;
import com.yy.pushsvc.proto.TokenReport;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public class PushNativeEventHandler implements INativeEventHandler{
	/**
	 * Set once by the constructor and used for every decoded message, so it must be non-null
	 * before any event arrives or onEvent throws.
	 */
	public HJPushService mContext = null;
	public PushNativeEventHandler(HJPushService context){
		mContext = context;
	}
	
	@Override
	public void onEvent(int eventMask, byte[] payload) {
		com.yy.pushsvc.Marshallable msg = null;
		// Types 4, 6, 13, 19 and 21 have no message class and fall to default. So does anything
		// above 22 other than 99 and 100.
		switch(eventMask)
		{
		case 0:
			msg = new RegistrationMessage();
			break;
        case 1:
        	msg = new ExtendedMessage();
        	break;
        case 2:
        	msg = new PingRequest();
        	break;
        case 3:
        	msg = new EmptyMessage();
        	break;
        case 5:
        	msg = new ChunkMessage();
        	break;
        case 7:
        	msg = new StatusMessage();
        	break;
        case 8:
        	msg = new SessionInfo();
        	break;
        case 9:
        	msg = new QueryResultList();
        	break;
        case 10:
        	msg = new LongSetMessage();
        	break;
        case 11:
        	msg = new IntListBlobMessage();
        	break;
        case 12:
        	msg = new IntListMessage();
        	break;
        case 14:
        	msg = new ListLongResponse();
        	break;
        case 15:
        	msg = new TokenReport();
        	break;
        case 16:
        	msg = new AckResponse();
        	break;
        case 17:
        	msg = new LongMapMessage();
        	break;
        case 18:
        	msg = new LongMapResponse();
        	break;
        case 20:
        	msg = new ResultInfo();
        	break;
        case 22:
        	msg = new ErrorInfo();
        	break;
        case 100:
        	msg = new BinaryPayload();
        	break;
        case 99:
        	msg = new ChannelStateMessage();
        	break;
        default:
        	msg = null;
        	break;
		}

		if(msg != null){
			// The fresh object is filled from payload before it is published, so sendEvent only
			// ever receives a decoded message.
			msg.unmarshall(payload);
			
			// Type 100 is the only type that skips the info log line; it is still forwarded below.
			if (eventMask != 100)
			{
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "msg from native, eventtype = " + eventMask);
			}
			mContext.sendEvent(eventMask, msg);
		}
		else{
			// Unmapped types are logged only to the Android log, not to PushLog, and nothing
			// reaches the service.
			Log.e("state", "invalid msg type=" + eventMask);
		}
	}

}
