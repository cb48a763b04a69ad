package com.privonix.smartdns;

public final class DnsRecord {
	public static final int FLAG_PRIMARY = 1;
	public static final int FLAG_SECONDARY = 2;
	public static final int FLAG_TERTIARY = 4;
	public static final int FLAG_QUATERNARY = 8;
	

	public String host;
	public long timestamp;

	public int flags;
	public String source;
	public long expiry;

	public DnsRecord(DnsRecord dr) {
		host = new String(dr.host);
		flags = dr.flags;
		timestamp = dr.timestamp;
		source = new String(dr.source);
		expiry = dr.expiry;
	}

	public DnsRecord(String h, long t, boolean node, String identity) {
		host = new String(h);
		timestamp = t;
		addFlag(node);
		source = new String(identity);
		expiry = -1;
	}

	public DnsRecord(String h, long t) {
		host = new String(h);
		timestamp = t;
		source = "unknown";
		flags = 0;
		expiry = -1;
	}

	public void addFlag(boolean node) {
		if (node)
			flags |= FLAG_PRIMARY;
		else
			flags |= FLAG_SECONDARY;
	}

	private boolean hasPrimaryFlag() {
		return (flags & FLAG_PRIMARY) != 0;
	}

	private boolean hasSecondaryFlag() {
		return (flags & FLAG_SECONDARY) != 0;
	}
}
