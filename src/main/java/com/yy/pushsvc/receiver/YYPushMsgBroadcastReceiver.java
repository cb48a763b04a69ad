/*
 * Dispatches push broadcasts to subclass callbacks. onReceive acts only when the service id parsed
 * from the intent's action equals this app's key. It then checks each known extra independently,
 * so one intent can fire several callbacks in a fixed order: payload, token, registration result,
 * unregistration result, authentication result, then a rebind request. A rebind request with all
 * its required extras starts a background thread: RebindRestartTask when the new service package
 * is this app's own package, RebindTask otherwise. Subclasses supply the five abstract callbacks,
 * which are called synchronously from onReceive.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.pushsvc.AppManager;
import com.yy.pushsvc.PushActionParser;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.PushPrefs;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

/**
 *
 * Push消息处理广播器
 *
 */
public abstract class YYPushMsgBroadcastReceiver extends BroadcastReceiver {
	
	private final static String TAG = "YYPushMsgBroadcastReceiver";

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		PushLog.getInstance().log(ELogLevel.INFO, "received msg in customized broadcast receiver.");
		PushLog.getInstance().log(ELogLevel.INFO, "YYPushMsgBroadcastReceiver  received msg");
		String intentAction = paramIntent.getAction();
		PushLog.getInstance().log(ELogLevel.INFO, "YYPushMsgBroadcastReceiver receive intent action=" + intentAction);
		int intentAppId = PushActionParser.parsePushSrvId(intentAction);
		int selfAppId = PushUtils.getAppKey(paramContext.getApplicationContext());
		// A parse result of -1 is always rejected. For example, an action id of 7 with an app key
		// of 7 is handled, while an id of 7 with a key of 8 goes to the else branch and is only
		// logged.
		if(intentAppId != -1 && intentAppId == selfAppId) {
			if (paramIntent.hasExtra("payload")) {
				PushLog.getInstance().log(
						ELogLevel.INFO,
						(super.getClass().getSimpleName() + ".onReceive intent contens payload."));
				paramIntent.getLongExtra("uid", 0L);
				// hjpush receiver(onPayloadReceived)
				this.onPayloadReceived(paramIntent.getLongExtra("MsgID", 0),
						paramIntent.getByteArrayExtra("payload"),
						paramContext);
				PushMgr.getInstance().msgReceived(
						paramIntent.getLongExtra("MsgID", 0L));
			}
			if (paramIntent.hasExtra("token")) {
				PushLog.getInstance().log(
						ELogLevel.INFO,
						(super.getClass().getSimpleName() + ".onReceive intent contains token."));
				byte[] token = paramIntent.getByteArrayExtra("token");
				// The token is stored in PushPrefs before onTokenReceived runs, so the callback
				// can already read it from there.
				PushPrefs.getInstance().token = token;
				// received crypt key 
				this.onTokenReceived(token);
			}
			if (paramIntent.hasExtra("RegPushAppRes")) {
				PushLog.getInstance()
						.log(ELogLevel.INFO,
								(super.getClass().getSimpleName() + ".onReceive intent contains reg push app res."));
				// A value that is not an int reaches the callback as -1.
				int regPushAppRet = paramIntent.getIntExtra("RegPushAppRes", -1);
				paramIntent.getStringExtra("account");
				// yypush 注册结果
				this.onRegPushAppRes(regPushAppRet);
			}
			if (paramIntent.hasExtra("UnregPushAppRes")) {
				PushLog.getInstance()
						.log(ELogLevel.INFO,
								(super.getClass().getSimpleName() + ".onReceive intent contains unreg push app res."));
				int unregPushAppRet = paramIntent.getIntExtra("UnregPushAppRes", -1);
				paramIntent.getStringExtra("account");
				// yypush 解注册结果
				this.onUnregPushAppRes(unregPushAppRet);
			}
			if (paramIntent.hasExtra("AuthenticationRes")) {
				PushLog.getInstance()
						.log(ELogLevel.INFO,
								(super.getClass().getSimpleName() + ".onReceive intent contains authentication push app res."));
				paramIntent.getIntExtra("AuthenticationRes", -1);
				// 验证结果回调
				this.onAuthenticationRes();
			}
			if (paramIntent.hasExtra("com.yy.pushsvc.PushAppManager")) {
				PushLog.getInstance()
						.log(ELogLevel.INFO,
								(super.getClass().getSimpleName() + ".onReceive intent contains authentication push app res."));
				byte[] arrayOfByte = paramIntent
						.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
				if (arrayOfByte != null) {
					AppManager localAppManager = new AppManager();
					localAppManager.fromBytes(arrayOfByte);
				}
			}
			if (paramIntent.hasExtra("IntentType")) {
				String intentType = paramIntent.getStringExtra("IntentType");
				if(intentType != null) {
					PushLog.getInstance().log(ELogLevel.INFO, TAG + ".onReceive intent type=" + intentType);
					// A rebind needs the app-manager bytes, both package names and AppVersion; a
					// missing AppVersion reads as -1 and falls to the warning branch. The token
					// may be null and is passed on as it is.
					if(intentType.equals("RebindRemoteService")) {
						String newServicePackageName = paramIntent.getStringExtra("NewServicePackageName");
						String oldServicePackageName = paramIntent.getStringExtra("OldServicePackageName");
						int newServiceVersion = paramIntent.getIntExtra("AppVersion", -1);
						byte[] appManagerBytes = paramIntent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
						String token = paramIntent.getStringExtra("token");
						if(appManagerBytes != null && newServicePackageName != null && oldServicePackageName != null && newServiceVersion != -1) {
							this.rebindRemoteService(newServicePackageName, oldServicePackageName, newServiceVersion, appManagerBytes, token, paramContext);
						} else {
							Log.w(TAG, super.getClass().getSimpleName() + ".onReceive get local broadcast packageName=" + newServicePackageName + ", newServiceVersion=" + newServiceVersion);
						}
					}
				}
			}
		} else {
			PushLog.getInstance().log(ELogLevel.INFO, super.getClass().getSimpleName() + ".onReceive intent action" + intentAction + ", intentAppID=" + intentAppId + ", myAppID=" + selfAppId);
			Log.w(TAG, super.getClass().getSimpleName() + ".onReceive intent action" + intentAction + ", intentAppID=" + intentAppId + ", myAppID=" + selfAppId);
		}
	}
	

	private final void rebindRemoteService(String newServicePackageName, String oldServicePackageName, int newServiceVersion, byte[] appManagerBytes, String token, Context context) {
		PushLog.getInstance().log(ELogLevel.INFO,
				getClass().getName() + ".onRebindRemoteService newServicePackageName=" + newServicePackageName + ", oldServicePackageName="+ oldServicePackageName + ", version=" + newServiceVersion + ", token=" + (token == null ? "null" : "<hidden>"));
			// A compareTo result of 0 means the strings are equal. When the new service lives in
			// this app's own package, this process waits for the old package's service to stop and
			// then restarts the service itself. Otherwise it waits for the other package's service
			// to start and binds to it.
			if(newServicePackageName.compareTo(context.getPackageName()) == 0) {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getName() + ".onRebindRemoteService restart remote service");
				Runnable restartTask = new RebindRestartTask(this, appManagerBytes, token, context, oldServicePackageName);
				// A separate thread keeps the rebind task's sleeps and polling loop off the thread
				// that runs onReceive.
				Thread t = new Thread(restartTask);
				t.start();
			} else {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getName() + ".onRebindRemoteService rebind remote service");
				Runnable rebindTask = new RebindTask(this, newServicePackageName, context);
				Thread t = new Thread(rebindTask);
				t.start();
			}
	}
	
	/**
	 * Called for every accepted intent that has a payload extra; payload is null if that extra is
	 * not a byte array.
	 */
	public abstract void onPayloadReceived(long msgId, byte[] payload, Context context);
	
	public abstract void onTokenReceived(byte[] token);
	
	public abstract void onRegPushAppRes(int result);
	
	public abstract void onUnregPushAppRes(int result);
	
	public abstract void onAuthenticationRes();
}
