/*
 * Listens for app-directed broadcasts and, when one reports that a new push service has started,
 * points PushMgr at the current context and asks it to handle the service. The app ID is parsed
 * from the action suffix and must equal this app's key. The literal action PushLocalBroadcast
 * bypasses that check. Only the IntentType NewPushServiceStarted triggers work; its AppID and
 * AppPackageName extras are read only for logging.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.PushActionParser;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

public class AppDynamicReceiver extends BroadcastReceiver {
	private static String TAG = "AppDynamicReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "AppDynamicReceiver received msg intent action=" + action);
		int msgAppID = PushActionParser.parseSuffixId(action, 
				PushActionParser.getAppDynamicPrefix());
		int myAppID = PushUtils.getAppKey(context.getApplicationContext());
		
		// local broadcasts skip the app ID check
		if (((msgAppID == -1) || (msgAppID != myAppID)) && !action.equals("PushLocalBroadcast")) {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, getClass().getSimpleName() +
					".onReceive intent action" + action + ", intentAppID=" + msgAppID
					+ ", myAppID=" + myAppID);
			return;
		}
		
		if (intent.hasExtra("IntentType")) {
			String intentType = intent.getStringExtra("IntentType");
			if (intentType != null) {
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "YYPushMsgBroadcastReceiver.onReceive intent type=" + 
		                intentType);
				if (intentType.equals("NewPushServiceStarted")) {
					int appKey = intent.getIntExtra("AppID", -1);
					String packageName = intent.getStringExtra("AppPackageName");
		
					notifyServiceStarted(appKey, packageName, context);
				}
			}
		}
	}

	private final void notifyServiceStarted(int appKey, String  packageName, Context context)
	{
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, getClass().getName() + 
			".onNewServiceStarted appKey=" + appKey + ", pkgName=" + packageName);
		// setContext runs first so that handleService acts with the receiving context.
		PushMgr.getInstance().setContext(context);
		PushMgr.getInstance().handleService();
	}
}
