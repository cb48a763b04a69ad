/*
 * Outcome of a lookup: IP strings on success, otherwise an error text.
 */
package com.privonix.smartdns;

import java.util.ArrayList;

public final class LookupResult {
	public ArrayList<String> ips;
	public boolean success;
	public String error;
}
