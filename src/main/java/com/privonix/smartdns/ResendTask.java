/*
 * Timer job that calls scheduler.resendDue on each run and keeps no state of its own.
 */
package com.privonix.smartdns;

import java.util.TimerTask;

/* sends the queries whose time has come */
final class ResendTask extends TimerTask {
	final DnsScheduler scheduler;

	ResendTask(DnsScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		scheduler.resendDue();
	}
}
