/*
 * Lets a matching app broadcast stop the ServiceWatcher this receiver has been given. The app ID
 * is parsed with parseDynamicReceiverId and must equal this app's key, and -1 on either side is
 * rejected. An IntentType of StopWatcher then calls stopSelf on the watcher.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushActionParser;
import com.yy.pushsvc.ServiceWatcher;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

public class WatcherDynamicReceiver extends BroadcastReceiver {
	private static final String TAG = "WatcherDynamicReceiver";
	private ServiceWatcher watcher = null;

	public final void setWatcher(ServiceWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				getClass().getSimpleName() + ".onReceive");
		String str = intent.getAction();
		int intentAppID = PushActionParser.parseDynamicReceiverId(str);
		int myAppID = PushUtils.getAppKey(context.getApplicationContext());
		// An app key of -1 is rejected outright, so two unreadable IDs cannot match. Example: 5
		// and 5 pass; -1 and -1 stop here.
		if ((intentAppID == -1) || (myAppID == -1) || (intentAppID != myAppID)) {
			PushLog.getInstance().log(
					PushLog.ELogLevel.INFO,
					getClass().getSimpleName() + ".onReceive invalid appID="
					+ intentAppID + ", while my appID=" + myAppID);
			return;
		}
		String intentType = intent.getStringExtra("IntentType");
		if (intentType == null) {
			return;
		}

		if (intentType.equals("StopWatcher")) {
			stopWatcher();
		}

	}

	private void stopWatcher() {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO,
				getClass().getSimpleName() + ".onStopWatcher stop watcher");
		// With no watcher set, the stop request does nothing beyond the log line.
		if (this.watcher != null){
			watcher.stopSelf();
		}
	}
}
