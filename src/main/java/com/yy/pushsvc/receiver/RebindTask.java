/*
 * Moves this process's binding to another package's push service. After unbinding the current
 * remote service and setting the token to the app key, it polls every 50 ms until the named
 * package reports the service as running. It then resets and re-initializes the push manager so
 * that it binds to that service. It runs on its own thread, started by the receiver.
 */
package com.yy.pushsvc.receiver;

import android.content.Context;
import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushMgr;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

final class RebindTask implements Runnable{
	final String newServicePackageName;
	final Context context;
	final YYPushMsgBroadcastReceiver receiver;
	
	RebindTask(YYPushMsgBroadcastReceiver paramReceiver, String newServicePackageName, Context context) {
		this.receiver = paramReceiver;
		this.newServicePackageName = newServicePackageName;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(20);
			PushMgr.getInstance().doUnbindRemoteService();
			PushMgr.getInstance().setToken(String.valueOf(PushMgr.getInstance().getAppKey()));
			String servicePackageName = this.newServicePackageName;
			// wait until the new package's service is running
			while (true) {
				// Each round refreshes service state first, so the running check for
				// servicePackageName sees the latest state and not the state from before the wait.
				Thread.sleep(50);
				PushUtils.refreshServiceState(context.getApplicationContext(), HJPushService.class.getName());
				if (PushUtils.isServiceRunning(context.getApplicationContext(), servicePackageName, HJPushService.class.getName())) {
					break;
				}
				Log.w("YYPushMsgBroadcastReceiver", super.getClass().getSimpleName() + ".onRebindRemoteService i bind new service, new service is starting");
			}
			PushLog.getInstance().log(ELogLevel.INFO,
					super.getClass().getSimpleName() + ".onRebindRemoteService i bind new service, new service started");
			
			// Unlike the restart path, the token and app manager are not reapplied after reset, so
			// the app-key token set above remains in place.
			PushMgr.getInstance().reset();
			PushMgr.getInstance().initWithContext(this.context.getApplicationContext());
			return;
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
