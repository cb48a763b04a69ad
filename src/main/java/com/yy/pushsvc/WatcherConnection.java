/*
 * Connects the push service to a separate watcher service through shared fields on HJPushService.
 * On connect it stores the binder as appCallback, sends the watcher the package name, app key,
 * token and serialized app list, then reads the watcher's app list back and merges it. On
 * disconnect it clears the binding. It then starts a WatcherCheckTask thread only if
 * watcherStarted is false, the watcher package is known and installed, its app key is not -1, and
 * checkWatcherAlive returns false; otherwise it forgets the package name.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

final class WatcherConnection implements ServiceConnection {
	final HJPushService service;

	WatcherConnection(HJPushService pushService) {
		service = pushService;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName,
			IBinder binder) {
		PushLog.getInstance().log(ELogLevel.INFO,
				(new StringBuilder(
						"HJPushService.mConn2Watcher.onServiceConnected "))
						.append(componentName.flattenToString()).toString());
		// Set before the try so every remote call below goes through this binder.
		service.appCallback = SvcWatcherStub.asInterface(binder);
		service.watcherBound = true;
		// The disconnect handler relies on this name to decide whether to start a check.
		service.watcherPkgName = componentName.getPackageName();
		// A RemoteException skips the remaining calls, but the bound state set above stays.
		try {
			service.appCallback.setPushServicePackageName(service.self.getPackageName());
			service.appCallback.setPushServiceAppKey(PushUtils
					.getAppKey(service.self));
			service.appCallback.setPushServiceToken(service.token);
			service.appManager.printAppInfo();
			service.appCallback
					.sendPushAppManager(service.appManager.toBytes());
			service.appCallback.bindPushService(service.self.getPackageName());
			byte[] appData = service.appCallback.getPushAppInfos();
			// A null reply leaves the local app list unchanged.
			if (appData != null) {
				service.appManager.fromBytes(appData);
				service.setAppManager(service.appManager);
				service.appManager.printAppInfo();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return;
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		service.watcherBound = false;
		service.appCallback = null;
		PushLog.getInstance().log(
				ELogLevel.INFO,
				(new StringBuilder(
						"PushService.mConn2Watcher.onServiceDisconnected "))
						.append(componentName.flattenToString())
						.append(" mIStopWatcher=").append(service.watcherStarted)
						.append(", mWatcherPackageName=")
						.append(service.watcherPkgName)
						.append("package exist=")
						.append(PushUtils.isAppInstalled(service.self,
								service.watcherPkgName))
						.append(", mWatcherAppKey=")
						.append(service.watcherAppKey).toString());
		if (!service.watcherStarted && service.watcherPkgName != null
				&& PushUtils.isAppInstalled(service.self,
						service.watcherPkgName) && service.watcherAppKey != -1
				&& !HJPushService.checkWatcherAlive(service,
						service.watcherAppKey)) {
			// Runs the task on a new thread rather than on the callback's thread.
			WatcherCheckTask runable = new WatcherCheckTask(
					this);
			Thread thread = new Thread(runable);
			thread.start();
			return;
		} else {
			// Clearing the name makes a later disconnect skip the check until a reconnect sets it
			// again.
			service.watcherPkgName = null;
			return;
		}
	}
}
