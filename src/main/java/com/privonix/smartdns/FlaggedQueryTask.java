/*
 * Runs exactly as QueryTask; the subclass only gives queued queries their own type.
 */
package com.privonix.smartdns;

/* a queued HTTP-DNS server, asked when its turn has come */
final class FlaggedQueryTask extends QueryTask {
	FlaggedQueryTask(DnsScheduler scheduler, SmartDnsRequest request,
			Integer ridLock, boolean wantLocal) {
		super(scheduler, request, ridLock, wantLocal);
	}
}
