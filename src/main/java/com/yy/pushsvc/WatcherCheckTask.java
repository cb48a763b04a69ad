/*
 * Polls the watcher state up to five times, sleeping 0, 10, 20, 30 and 40 ms before each try. It
 * stops early once the watcher is not marked started, its package is known and installed, its app
 * key is set, and checkWatcherAlive returns true.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushUtils;

final class WatcherCheckTask implements Runnable {
	final WatcherConnection connection;

	WatcherCheckTask(WatcherConnection watcherConnection) {
		connection = watcherConnection;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(10 * i);
				if (!connection.service.watcherStarted
						&& connection.service.watcherPkgName != null
						&& PushUtils.isAppInstalled(
								connection.service.self,
								connection.service.watcherPkgName)
						&& connection.service.watcherAppKey != -1
						&& HJPushService.checkWatcherAlive(
								connection.service,
								connection.service.watcherAppKey)) {
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
