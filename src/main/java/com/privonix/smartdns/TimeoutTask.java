/*
 * Record of one scheduled query with all fields final. startMs is taken at construction, so the
 * query is due once the clock reaches startMs plus timeoutMs. Example: created at 10000 with
 * timeoutMs 3000, it is due at 13000.
 */
package com.privonix.smartdns;

/* a query the scheduler sends once timeoutMs has passed since startMs */
final class TimeoutTask {
	final DnsScheduler scheduler;
	final long startMs;
	final long timeoutMs;
	final String host;
	final int flags;
	final Integer ridLock;
	/* the HTTP-DNS server to ask, or DnsScheduler.TIMEOUT_TASK */
	final String httpDnsServer;
	final int rid;

	TimeoutTask(DnsScheduler scheduler, long timeoutMs, String host, int flags,
			Integer ridLock, String httpDnsServer, int rid) {
		this.scheduler = scheduler;
		this.startMs = System.currentTimeMillis();
		this.timeoutMs = timeoutMs;
		this.host = host;
		this.flags = flags;
		this.ridLock = ridLock;
		this.httpDnsServer = httpDnsServer;
		this.rid = rid;
	}
}
