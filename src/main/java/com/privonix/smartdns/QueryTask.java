/*
 * Runnable that passes its rid lock and wantLocal flag to request.run on whichever thread executes
 * it; every field is fixed at construction.
 */
package com.privonix.smartdns;

/* asks one HTTP-DNS server for the host */
class QueryTask implements Runnable {
	final DnsScheduler scheduler;
	final SmartDnsRequest request;
	final Integer ridLock;
	final boolean wantLocal;

	QueryTask(DnsScheduler scheduler, SmartDnsRequest request, Integer ridLock,
			boolean wantLocal) {
		this.scheduler = scheduler;
		this.request = request;
		this.ridLock = ridLock;
		this.wantLocal = wantLocal;
	}

	@Override
	public void run() {
		request.run(ridLock, wantLocal);
	}
}
