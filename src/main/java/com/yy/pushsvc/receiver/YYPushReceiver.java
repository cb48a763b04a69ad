/*
 * Notifies observers when a push broadcast carries a payload or a token, using PushObservable; for
 * payloads it also reports the message id to the push manager. The two checks are independent, so
 * one intent can trigger both notifications, and no app-id filtering is done.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.PushObservable;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

/**
 * Push消息通知广播器
 * 作用：通知相关消息已收到
 * 
 */
public class YYPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushLog.getInstance().log(ELogLevel.INFO, "received msg in receiver.");
		if(intent.hasExtra("payload")) {
			PushLog.getInstance().log(ELogLevel.INFO, "intent contens payload.");
			intent.getLongExtra("uid", 0);
			PushObservable observable = PushObservable.getInstance();
			intent.getByteArrayExtra("payload");
			observable.notifyPushMsg();
			// A missing MsgID extra is reported as 0.
			PushMgr.getInstance().msgReceived(intent.getLongExtra("MsgID", 0L));
		}
		
		if(intent.hasExtra("token")) {
			PushLog.getInstance().log(ELogLevel.INFO, "intent contains token.");
			PushObservable observable = PushObservable.getInstance();
			intent.getByteArrayExtra("token");
			observable.notifyTokenReceived();
		}
	}

}
