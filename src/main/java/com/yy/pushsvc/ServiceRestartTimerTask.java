/*
 * TimerTask scheduled by ServiceWatcherConnection. When restart is enabled, a package name and app
 * id are set and that package is installed, it asks the watcher to restart the push service and
 * starts a new one if the restart reports failure. Otherwise it only logs.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

import java.util.TimerTask;

final class ServiceRestartTimerTask extends TimerTask {

	final ServiceWatcherConnection outer ;
	ServiceRestartTimerTask(ServiceWatcherConnection ins) {
		outer = ins;
	}
	
	public void run() {
		// The watcher fields are read when the timer fires, not when it was scheduled, so changes
		// made during the delay take effect.
		if (outer.watcher.restartEnabled
				&& outer.watcher.servicePackageName != null
				&& outer.watcher.appId != -1
				&& PushUtils
						.isAppInstalled(outer.watcher.watcherContext,
								outer.watcher.servicePackageName) == true) {
			PushLog.getInstance()
					.log(ELogLevel.INFO,
							"ServiceWatcher ServiceConnection.onServiceDisconnected try restart service");

			if (false == outer.watcher.restartPushService()) {
				PushLog.getInstance()
				.log(ELogLevel.INFO,
								"ServiceWatcher ServiceConnection.onServiceDisconnected restart service fail, start a new one");
				outer.watcher.startNewPushService();
			} else {
				PushLog.getInstance()
						.log(ELogLevel.INFO,
								"ServiceWatcher ServiceConnection.onServiceDisconnected try restart service succeed");
			}
		} else {
			PushLog.getInstance()
			.log(ELogLevel.INFO,
					"ServiceWatcher ServiceConnection.onServiceDisconnected no need to restart service");
		}
	}
}
