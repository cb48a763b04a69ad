/*
 * Delivers an intent to one app the watcher knows. It looks up the app id in an AppManager and
 * restricts the intent to that app's package before broadcasting through the watcher. The
 * AppManager is set separately with setMessage and starts null, so it must be set before sending.
 * newLocalBroadcastIntent builds intents with the WATCHER_LOCAL_BROADCAST action.
 */
package com.yy.pushsvc;

import android.content.Intent;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public final class WatcherMessageSender {
	
	private static String SENDER_TAG = "Wathcer2PushMsgSender";
	private ServiceWatcher watcher = null;
	private AppManager message = null;
	
	private WatcherMessageSender(ServiceWatcher watcher)
	{
		this.watcher = watcher;
	}

	private void setMessage(AppManager message)
	{
		this.message = message;
	}
	
	private static Intent newLocalBroadcastIntent()
	{
		final Intent intent = new Intent(PushActionParser.WATCHER_LOCAL_BROADCAST);
		
		return intent;
	}
	
	/**
	 * 发送消息给App
	 */
	private boolean sendBroadcastToApp(int appID, Intent intent)
	{
		boolean success = false;
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".sendBroadcastToApp enter appID=" + appID);
		final AppInfo rapp = message.getApp(appID);
		// Sends only when the app is known and has a package name. Otherwise it logs which part
		// was missing and returns false with nothing sent.
		if(rapp != null && rapp.getPackageName() != null) 
		{
			// setPackage changes the caller's intent, so a reused intent keeps this package until
			// it is set again.
			intent.setPackage(rapp.getPackageName());
			watcher.sendBroadcast(intent);
			PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".sendBroadcastToApp appID=" + appID + ", packageName=" + rapp.getPackageName());
			success = true;
		} else {
			if (rapp == null) {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".sendBroadcastToApp appInfo == null");
			} else if (rapp.getPackageName() == null) {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".sendBroadcastToApp appInfo.mPackageName == null");
			}
		}
		return success;
	}
}
