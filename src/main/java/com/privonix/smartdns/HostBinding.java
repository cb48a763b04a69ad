/*
 * Ties one resolver host to its ISP and owning cache, with an initially empty set of counters.
 */
package com.privonix.smartdns;

import java.util.HashSet;

public final class HostBinding {
	String isp;
	String host;

	final DnsCache cache;
	public HostBinding(DnsCache cache, String isp, String host) {
		this.cache = cache; entries = null;
		entries = new HashSet<QueryCounter>();
		this.isp = new String(isp);
		this.host = new String(host);
	}
	HashSet<QueryCounter> entries;
}
