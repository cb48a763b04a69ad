/*
 * Restores push state in this process once the old hosting package's service has stopped. It
 * deserializes the app-manager bytes and installs them, unbinds the remote service, then polls
 * every 20 ms until the old package no longer runs the service. Finally it resets and
 * re-initializes the push manager with the saved token and app manager. It runs on its own thread,
 * started by the receiver's rebind handling, so its sleeps and polling stay off the thread running
 * onReceive.
 */
package com.yy.pushsvc.receiver;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.AppManager;
import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

final class RebindRestartTask implements Runnable {
	final byte[] appManagerBytes;
	final String token;
	final Context context;
	final String oldServicePackageName;
	final YYPushMsgBroadcastReceiver receiver;
	
	RebindRestartTask(YYPushMsgBroadcastReceiver paramReceiver, byte[] appManagerBytes, String token, Context context, String oldServicePackageName) {
		this.receiver = paramReceiver;
		this.appManagerBytes = appManagerBytes;
		this.token = token;
		this.context = context;
		this.oldServicePackageName = oldServicePackageName;
	}

	@Override
	public final void run() {
		try {
			// The token is kept in a local before the app-key token is set below, so it can be
			// restored after the reset.
			final String hjpushKey = this.token;
			AppManager appmgr = new AppManager();
			PushLog.getInstance().log(ELogLevel.INFO, super.getClass().getSimpleName() + ".onRebindRemoteService");
			appmgr.fromBytes(appManagerBytes);
			PushMgr.getInstance().setAppManager(appmgr);
			Thread.sleep(20);
			PushMgr.getInstance().doUnbindRemoteService();
			// Until the restart completes, the manager's token is the app key in string form.
			PushMgr.getInstance().setToken(String.valueOf(PushMgr.getInstance().getAppKey()));
			// wait until the old package's service has stopped
			while (true) {
				Thread.sleep(20);
				PushUtils.refreshServiceState(context.getApplicationContext(), HJPushService.class.getName());
				if (!PushUtils.isServiceRunning(this.context.getApplicationContext(), oldServicePackageName, HJPushService.class.getName())) {
					break;
				}
				Log.w("YYPushMsgBroadcastReceiver", super.getClass().getSimpleName() + ".onRebindRemoteService i start new service, old service closing");
			}
			PushLog.getInstance().log(ELogLevel.INFO, super.getClass().getSimpleName() + ".onRebindRemoteService i start new service, old service closed");
			
			// The token and app manager are applied again after reset so that initWithContext
			// starts from them rather than from the app-key token set earlier.
			PushMgr.getInstance().reset();
			PushMgr.getInstance().setToken(hjpushKey);
			PushMgr.getInstance().setAppManager(appmgr);
			PushMgr.getInstance().initWithContext(this.context.getApplicationContext());
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
