/*
 * createdMs is wall-clock time at creation. claimed starts false and, being atomic, holds one
 * value that every thread sees.
 */
package com.privonix.smartdns;

import java.util.concurrent.atomic.AtomicBoolean;

/* a lookup waiting for its answer; the first query that falls back to the system resolver claims it */
final class PendingRequest {
	final long createdMs;
	final AtomicBoolean claimed;
	final DnsScheduler scheduler;

	PendingRequest(DnsScheduler scheduler) {
		this.scheduler = scheduler;
		createdMs = System.currentTimeMillis();
		claimed = new AtomicBoolean(false);
	}
}
