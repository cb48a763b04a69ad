package com.privonix.smartdns;

/**
 * Outcome of a resolution attempt: it starts unsuccessful with no ips and the caller's message.
 */
public final class ResolveResult {
	public boolean success = false;
	public String message;
	public int ipCount;

	public ResolveResult(String result) {
		message = result;
		ipCount = 0;
	}
}
