/*
 * Throttles repeated CDN lookups for the same request id and sends each CDN host name to the
 * resolver for its vendor. resolveCdn picks a vendor from the CDN host and then asks allowRequest.
 * That method records the first call for an id in requestWindows and makes any later call inside
 * WINDOW_MS sleep out the rest of that window. If the resolver has called markDone for that id in
 * the meantime, the later call gets a "CSO" message instead of a second network query. All access
 * to requestWindows is guarded by the class lock, and cleanupStaleWindows drops records older than
 * CLEANUP_AGE_MS.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class CdnManager {
	public static final int DEFAULT_PRIORITY = 2;
	public static final long WINDOW_MS = 1000L;
	public static final long CLEANUP_AGE_MS = 60*1000L;
	
	private static final String VENDOR_WANGSU = "wangsu";
	private static final String VENDOR_KUAIWANG = "kuaiwang";
	
	private static SmartDns instance = null;
	@SuppressLint("UseSparseArrays")
	public static HashMap<Integer, RequestRecord> requestWindows = new HashMap<Integer, RequestRecord>();
	public static AtomicInteger cleanupCounter = new AtomicInteger(0);
	
	/**
	 * Both patterns match when the host contains a listed domain anywhere, because the bracket
	 * class on each side covers every character. Wangsu domains are tested first, so a host
	 * containing both kinds is reported as Wangsu.
	 */
	private static String detectVendor(String host) {
		String vendor = "unknown";
		if (host.matches(
				"[\\s|\\S]{0,}(wscdns\\.com|lxdns\\.com|cdn20\\.com|cdn30\\.com|ourplat\\.net|wsdvs\\.com|wsglb0\\.com|wswebcdn\\.com|wswebpic\\.com)[\\s|\\S]{0,}")) {
			vendor = VENDOR_WANGSU;
		} else if (host.matches("[\\s|\\S]{0,}(cloudcdn\\.net)[\\s|\\S]{0,}")) {
			vendor = VENDOR_KUAIWANG;
		}
		return vendor;
	}
	
	/**
	 * Sweeps only when the counter is a nonzero multiple of 11, then resets the counter to the
	 * number of records left. Example: with the counter at 22 and records created 70 s and 10 s
	 * ago, the first is removed and the counter becomes 1.
	 */
	public static void cleanupStaleWindows() {
		long cur_time = System.currentTimeMillis();
		int cur = cleanupCounter.get();
		if ((cur % 11) != 0 || cur == 0) {

		} else {
			synchronized(CdnManager.class) {
				Iterator<Map.Entry<Integer, RequestRecord>> it = requestWindows.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry<Integer, RequestRecord> entry = it.next();
					if (cur_time - entry.getValue().createdMs > CLEANUP_AGE_MS) {
						it.remove();
						Log.i(HttpHelper.TAG, "SmartdnsCdn clear out of data");
					}
				}
				cleanupCounter.set(requestWindows.size());
			}
		}
	}
	
	/**
	 * On the first call for an id, prv_time stays 0, so the elapsed time equals the clock value
	 * and no wait happens. On a later call, elapsed time is measured from the record's first
	 * stored time. Example: first call at 5000 and a later one at 5300 give 300, so the thread
	 * sleeps 700 ms and then returns false if the id is done. The sleep runs outside the lock, so
	 * other ids are not held up.
	 */
	private static boolean allowRequest(int request_id) {
		boolean res = true;
		long cur_time = 0;
		long prv_time = 0;
		
		
		synchronized(CdnManager.class) {
			cur_time = System.currentTimeMillis();
			RequestRecord rec = requestWindows.get(request_id);
			if (rec == null) {
				rec = new RequestRecord(cur_time);
				rec.times.add(cur_time);
				requestWindows.put(request_id, rec);
			} else {
				Iterator<Long> itor = rec.times.iterator();
				prv_time = itor.next();
				// An elapsed time of exactly 0 stores no extra time but still sleeps the full
				// window below.
				if ((cur_time - prv_time) < WINDOW_MS
						&& (cur_time - prv_time) > 0) {
					rec.times.add(prv_time + WINDOW_MS);
				}
			}
		}
		
		if ((cur_time - prv_time) < WINDOW_MS) {
			try {
				Thread.sleep(WINDOW_MS - (cur_time - prv_time));
			} catch (InterruptedException e) {
				Log.i(HttpHelper.TAG, "SmartdnsCdn sleep exception:" + e.toString());
			    e.printStackTrace();
			}
			// isRequestDone reports true for an id with no record, so a record swept away during
			// the sleep also suppresses the query.
			if (isRequestDone(request_id)) {
				res = false;
			}
		}
		
		return res;
	}

	public static void markDone(int request_id) {
		synchronized(CdnManager.class) {
			RequestRecord rec = requestWindows.get(request_id);
			if (rec != null) {
				rec.done = true;
			}
		}
	}
	
	private static boolean isRequestDone(int request_id) {
		boolean done = true;
		synchronized(CdnManager.class) {
			RequestRecord rec = requestWindows.get(request_id);
			if (rec != null) {
				done = rec.done;
			}
		}
		return done;
	}
	public static ResolveResult resolveCdn(int request_id, String cdnHost, String host) {
		Log.i(HttpHelper.TAG, "CDN process, domain=" + cdnHost + " host =" + host);
		ResolveResult result = new ResolveResult("unknown");
		String vendor = "unknown";
		if (cdnHost.matches(
				"[\\s|\\S]{0,}(wscdns\\.com|lxdns\\.com|cdn20\\.com|cdn30\\.com|ourplat\\.net|wsdvs\\.com|wsglb0\\.com|wswebcdn\\.com|wswebpic\\.com)[\\s|\\S]{0,}")) {
			vendor = VENDOR_WANGSU;
		} else if (cdnHost.matches("[\\s|\\S]{0,}(cloudcdn\\.net)[\\s|\\S]{0,}")) {
			vendor = VENDOR_KUAIWANG;
		}
		
		// Reference comparison works here because vendor only ever holds one of the two constants
		// or the literal "unknown".
		if (vendor == VENDOR_WANGSU) {
			if(allowRequest(request_id)) {
				result = CdnResolver.resolveViaCdn(request_id, host);
			} else {
				// A suppressed duplicate is reported as a success with no IP count, because the
				// first caller for this id already stored the addresses.
				result.success = true;
				try {
					result.message = (new JSONObject().put("msg","CSO")).toString();
				} catch (JSONException e1) {
			      e1.printStackTrace();
				}
				Log.i(HttpHelper.TAG, "already query ip info of host(" + host + ") from cdn for request id(" + request_id  + "), so do nothing now");
			}
		} else if (vendor == VENDOR_KUAIWANG) {
			if(allowRequest(request_id)) {
				result = GlbResolver.resolveGlb(request_id, host);
			} else {
				result.success = true;
				try {
					result.message = (new JSONObject().put("msg","CSO")).toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.i(HttpHelper.TAG, "already query ip info of host(" + host + ") from cdn for request id(" + request_id  + "), so do nothing now");
			}
		} else {
			// An unmatched vendor returns the result exactly as constructed, without touching any
			// resolver.
			Log.i(HttpHelper.TAG, "CDN process, unknow CDN Vendor=" + cdnHost + " host=" + host);
		}
		return result;
		
	}

	public static SmartDns getInstance() {
		return instance;
	}

	public static void setInstance(SmartDns instance) {
		CdnManager.instance = instance;
	}
	
	
}
