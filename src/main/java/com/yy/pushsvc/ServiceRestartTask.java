/*
 * Retries a push service restart on its own thread, started by ServiceWatcherConnection after an
 * immediate restart failed. It makes up to five attempts, sleeping 20, 40, 60, 80 and 100 ms
 * before each (300 ms in all), and stops at the first attempt where every condition holds and
 * restartPushService returns true.
 */
package com.yy.pushsvc;

import android.content.Context;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

final class ServiceRestartTask implements Runnable {
	final ServiceWatcherConnection connection;
	final boolean autoRestart;
	final String pkgName;
	final int appKey;
	final Context context;
	ServiceRestartTask(ServiceWatcherConnection connection, boolean autoRestart, String pkgName, int appKey, Context context) {
		this.connection = connection;
		this.autoRestart = autoRestart;
		this.pkgName = pkgName;
		this.appKey = appKey;
		this.context = context;
	}
	
	public void run() {
		PushLog.getInstance().log(
				ELogLevel.INFO,
				"ServiceWatcher.mConn2PushService.onServiceDisconnected thread start");
		for (int i = 1; i <= 5; i++) {
			try {
				Thread.sleep(i * 20);
				// The conditions are checked again on each attempt because the app or service can
				// change state during the sleeps; an interrupt skips only the current attempt.
				if (autoRestart && pkgName != null && appKey != -1
						&& PushUtils.isAppInstalled(context, pkgName) == true
						&& PushUtils.isServiceRunning(context, HJPushService.class.getName()) == true
						&& connection.watcher.restartPushService()) {
					return;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
