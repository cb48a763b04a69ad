/*
 * Static entry points that forward to the SmartDns singleton for lookups, ISP host registration,
 * routing and release. They also set the shared TTL and the Base64 identity in HttpHelper, which
 * affect every later request and cache check.
 */
package com.privonix.smartdns;

import android.util.Base64;

import java.util.ArrayList;

public final class SmartDnsFacade {
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_REFRESH = 1;

	private static void addIspHosts(ArrayList<String> hosts, String nw) {
		SmartDns.getInstance().addHosts(hosts, nw);
	}
	private static void setEnabled(boolean enabled) {
		SmartDns.getInstance().setIspRouting(enabled);
	}
	public static LookupResult lookup(String hostname, long ms, int mode) {
		return SmartDns.getInstance().getByName(hostname, ms, mode);
	}
	private static void release() {
		SmartDns.release();
	}
	private static void setTtl(long ms) {
		HttpHelper.ttlMillis.set(ms);
	}
	/**
	 * A null name leaves the previous identity in place.
	 */
	private static void setIdentity(String name) {
		if(name != null)
			HttpHelper.encodedIdentity.set(Base64.encodeToString(name.getBytes(), Base64.DEFAULT));
	}
}
