/*
 * Holds a timestamp and count bound to one DnsCache instance.
 */
package com.privonix.smartdns;

final class QueryCounter {

	long	timestamp;
	int		count;

	final DnsCache	cache;
	private QueryCounter(DnsCache ch) {
		cache= ch;
	}
}
