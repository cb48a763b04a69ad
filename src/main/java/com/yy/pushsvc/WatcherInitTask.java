/*
 * Tries initWatcher up to five times on its own thread, sleeping 0, 10, 20, 30 and 40 ms before
 * each try and logging each attempt. It stops at the first result other than -1.
 */
package com.yy.pushsvc;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

final class WatcherInitTask implements Runnable {
	final HJPushService service;

	WatcherInitTask(HJPushService pushService) {
		service = pushService;
	}

	@Override
	public final void run() {
		for (int i = 0; i < 5; i++) {
			try {
				Thread.sleep(i * 10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			PushLog.getInstance().log(ELogLevel.INFO,
					(new StringBuilder("onStartCommand thread try to init watcher times: ")).append(
							i).toString());
			if (service.initWatcher() != -1) {
				break;
			}
		}

	}
}
