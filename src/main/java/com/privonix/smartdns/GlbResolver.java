/*
 * Queries a GLB HTTP-DNS endpoint for a host and stores the returned addresses in the shared
 * cache. Calls alternate between two endpoints through usePrimary, which flips after a request
 * gets no response, so the next call tries the other endpoint. Successful answers are cached with
 * a fixed lifetime and mark the request id done in CdnManager. That mark lets a throttled
 * duplicate call skip its own query.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class GlbResolver {
	
	static final String PRIMARY_ENDPOINT = "http://111.1.38.138/httpdns?dn=";
	static final String SECONDARY_ENDPOINT = "http://112.25.11.133/httpdns?dn=";
	
	/**
	 * Lifetime in milliseconds (89000, just under 1.5 minutes), added to the current time by
	 * addHostsWithTtl.
	 */
	static final Integer DEFAULT_TTL = 89*1000;
	
	static AtomicBoolean usePrimary = new AtomicBoolean(true);
	
	private static String buildUrl(String host) {
		return (usePrimary.get())? PRIMARY_ENDPOINT + host :
									SECONDARY_ENDPOINT + host;
	}
	
	/**
	 * Expects a JSON array whose first object has an "address" field holding comma-separated IPs,
	 * or "NULL" when the host is not a GLB host.
	 */
	public static ResolveResult resolveGlb (int request_id, String host) {
		Log.i(HttpHelper.TAG, "CDN process, GLB reslove start");
		ResolveResult result = new ResolveResult("unknown");
		

		String url = null;
		JSONObject resjson = new JSONObject();
		long begin = System.currentTimeMillis();
		if (usePrimary.get()) {
			url = PRIMARY_ENDPOINT + host;
		} else {
			url = SECONDARY_ENDPOINT + host;
		}
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("ContentType", "text/html;charset=utf-8");

		Log.i(HttpHelper.TAG, "CDN process, GLB reslove url" + url);
		String resText = HttpHelper.httpGet(url, "", header);
		try {
			// With no response, the result is returned without success or message being set here.
			if (resText == null) {
				resjson.put ("httpRes", "unres_timeout");
				resjson.put ("cdnType", "CNC");
				Log.i(HttpHelper.TAG, "CDN process, GLB timeout");
				// switch to the other endpoint for the next attempt
				usePrimary.set(!usePrimary.get());
			} else {
				Log.i(HttpHelper.TAG, "CDN process, GLB res=" + resText);
				resjson.put ("cdnType", "GLB");
				resjson.put ("httpCost", (System.currentTimeMillis() - begin));
				JSONArray jsonarr = new JSONArray(resText);
				JSONObject jsonObject = jsonarr.getJSONObject(0);
				String ips = jsonObject.getString("address").trim();
				if (ips != null) {
					if (ips.equals("NULL")) {
						resjson.put ("httpRes", HttpHelper.RES_FAIL);
						resjson.put ("msg", "host is not GLB host");
					} else {
						String[] hosturls = ips.split(",");
						HashMap<String, Integer> hosts = new HashMap<String, Integer>();
						// Empty pieces from doubled or trailing commas are skipped. Entries that
						// are not IPv4 are dropped later by addHostsWithTtl and are not counted.
						for (String h : hosturls) {
							if (!h.isEmpty()) {
								hosts.put(h, DEFAULT_TTL);
							}
						}

						int count = CdnManager.getInstance().getCache().addHostsWithTtl(host, hosts, DnsRecord.FLAG_GLB);
						if (count > 0) {
							resjson.put ("httpRes", HttpHelper.RES_SUCCESS);
							resjson.put ("msg", count);
							result.success = true;
							result.message = resjson.toString();
							result.ipCount = count;
				            // Marking done only after at least one address is stored means a
				            // failed attempt leaves a throttled duplicate free to query again.
				            CdnManager.markDone(request_id);
						} else {
							resjson.put ("httpRes", HttpHelper.RES_FAIL);
							resjson.put ("msg", "no valid ip");
							result.success = false;
							result.message = resjson.toString();
						}
					}
				}
			}
		} catch (Exception exception) {
			// Covers JSON parse errors, a missing field or an empty array. All of these are
			// reported as RES_FAIL with the exception text.
			try {
				exception.printStackTrace();
				resjson.put ("httpRes", HttpHelper.RES_FAIL);
				resjson.put ("msg", "exception:" + exception.toString());
				result.success = false;
				result.message = resjson.toString();
			} catch (JSONException exception1) {
				result.success = false;
			}
		}
		Log.i(HttpHelper.TAG, "CDN process, GLB reslove end");
		return result;
	}
}
