/*
 * Carries the scheduler, request and rid lock to a pool thread. run calls request.onAssigned only
 * while the scheduler reports the rid as unclaimed; otherwise it does nothing.
 */
package com.privonix.smartdns;

/* no HTTP-DNS server answered in time: the system resolver answers, unless a query claimed it already */
final class FallbackQueryTask implements Runnable {
	final DnsScheduler scheduler;
	final SmartDnsRequest request;
	final Integer ridLock;

	FallbackQueryTask(DnsScheduler scheduler, SmartDnsRequest request,
			Integer ridLock) {
		this.scheduler = scheduler;
		this.request = request;
		this.ridLock = ridLock;
	}

	@Override
	public void run() {
		if (scheduler.wasRidClaimed(request.rid) == false) {
			request.onAssigned(ridLock, request.rid);
		}
	}
}
