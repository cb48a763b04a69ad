/*
 * Timer job that holds a scheduler and passes it to DnsScheduler.purgeRids on every run.
 */
package com.privonix.smartdns;

import java.util.TimerTask;

/* drops the requests older than 5 minutes */
final class CleanupTask extends TimerTask {
	final DnsScheduler scheduler;

	CleanupTask(DnsScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		DnsScheduler.purgeRids(scheduler);
	}
}
