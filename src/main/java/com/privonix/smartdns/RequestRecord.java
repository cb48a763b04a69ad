package com.privonix.smartdns;

import java.util.HashSet;

/**
 * Holds a creation time, a done flag and an initially empty timestamp set.
 */
public final class RequestRecord {
	public long createdMs = 0;
	public boolean done = false;
	HashSet<Long> times = null;
	
	RequestRecord(long time) {
		createdMs = time;
		times = new HashSet<Long>();
	}
}
