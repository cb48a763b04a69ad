package com.privonix.smartdns;

import java.util.HashSet;

public final class HostBinding {
	String isp;
	String host;

	final DnsCache cache;
	public HostBinding(DnsCache ch, String n, String h) {
		cache = ch; entries = null;
		entries = new HashSet<QueryCounter>();
		isp = new String(n);
		host = new String(h);
	}
	HashSet<QueryCounter> entries;
}
