/*
 * For each broadcast it receives, logs the action and sends event 2 with no data to the service
 * held by the owning HeartbeatTimer.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;

final class HeartbeatReceiver extends BroadcastReceiver {

	final HeartbeatTimer owner;

	HeartbeatReceiver(HeartbeatTimer ht) {
		super();
		this.owner = ht;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "sending heartbeat action=" + intent.getAction());
		owner.service.sendEvent(2, null);
	}

}
