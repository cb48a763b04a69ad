/*
 * One cached IPv4 address with its source tag, bit flags telling how it was obtained, and a time
 * stamp. An expiry of -1 means the global TTL applies instead of a fixed end time.
 */
package com.privonix.smartdns;

public final class DnsRecord {
	public static final int FLAG_HTTPDNS = 1;
	public static final int FLAG_GETHOST = 2;
	public static final int FLAG_GLB = 4;
	public static final int FLAG_CDN = 8;
	

	public String host;
	public long timestamp;

	public int flags;
	public String source;
	public long expiry;

	/**
	 * The copy needs non-null host and source fields.
	 */
	public DnsRecord(DnsRecord dr) {
		host = new String(dr.host);
		flags = dr.flags;
		timestamp = dr.timestamp;
		source = new String(dr.source);
		expiry = dr.expiry;
	}

	public DnsRecord(String host, long timestamp, boolean fromHttpDns, String identity) {
		this.host = new String(host);
		this.timestamp = timestamp;
		addFlag(fromHttpDns);
		source = new String(identity);
		expiry = -1;
	}

	public DnsRecord(String host, long timestamp) {
		this.host = new String(host);
		this.timestamp = timestamp;
		source = "unknown";
		flags = 0;
		expiry = -1;
	}

	/**
	 * Flags are OR-ed together, so an address learned both ways carries 1|2 = 3.
	 */
	public void addFlag(boolean fromHttpDns) {
		if (fromHttpDns)
			flags |= FLAG_HTTPDNS;
		else
			flags |= FLAG_GETHOST;
	}

	private boolean hasHttpDnsFlag() {
		return (flags & FLAG_HTTPDNS) != 0;
	}

	private boolean hasGetHostFlag() {
		return (flags & FLAG_GETHOST) != 0;
	}
}
