/*
 * Resolves a host through a fixed CDN HTTP endpoint and stores the answer in the shared cache. It
 * builds a query URL that carries the host, fetches it with a matching Host header, and parses the
 * reply as whitespace-separated "ip ttl" lines into a map of ip to TTL in milliseconds. That map
 * goes to the cache with the CDN flag. The outcome comes back as a ResolveResult whose message is
 * a JSON string with httpRes, cdnType, msg and httpCost. Only a successful store marks the rid
 * done through CdnManager.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public final class CdnResolver {
	public static final String CDN_URL = "http://203.0.113.22?ws_domain=%@&ws_cli_IP=%@";

	/**
	 * The client-address parameter is a fixed literal, so the query is the same for every device
	 * and differs only by host.
	 */
	private static String buildCdnUrl(String host) {
		return "http://203.0.113.22?ws_domain=" + host
				+ "&ws_cli_IP=192.168.0.1";
	}

	public static ResolveResult resolveViaCdn(int rid, String host) {

		Log.i(HttpHelper.TAG, "CDN process, CNC reslove start");
		// Starts as a failure with message "unknown". The timeout branch below sets neither field,
		// so a null reply returns exactly this.
		ResolveResult result = new ResolveResult("unknown");

		String url = buildCdnUrl(host);

		JSONObject json = new JSONObject();
		String res;
		long beginTime = System.currentTimeMillis();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Host", host);
		// A null reply is treated below as a timeout, and no cost is recorded in that case.
		res = HttpHelper.httpGet(url, "", headers);

		try {
			if (res == null) {
				json.put("httpRes", "unres_timeout");
				json.put("cdnType", "CNC");
				Log.i(HttpHelper.TAG, "CDN process, CNC timeout");
			} else {
				Log.i(HttpHelper.TAG, "CDN process for rid " + rid + " CNC res="
						+ res);

				json.put("cdnType", "CNC");

				json.put("httpCost", System.currentTimeMillis() - beginTime);

				// Example: the reply "ipA  60\nipB 0" splits into two lines. Empty tokens from the
				// double space are dropped, so ipA maps to 60000 and ipB is skipped because its
				// TTL is 0.
				String[] parts = res.trim().split("\n");

				/* ip -> ttl in milliseconds */
				HashMap<String, Integer> ttlMap = new HashMap<String, Integer>();
				for (String str : parts) {
					String[] fields = str.split(" ");

					ArrayList<String> list = new ArrayList<String>();
					for (String s : fields) {
						if (s.isEmpty() == false) {
							list.add(s);
						}
					}

					// Lines with fewer than two tokens, or with a TTL of 0, are ignored, and a
					// repeated ip keeps its last TTL. A non-numeric TTL throws
					// NumberFormatException, which the catch below reports as res_fail.
					if (list.size() >= 2
							&& Integer.valueOf(list.get(1)).intValue() != 0) {
						ttlMap.put(list.get(0),
								Integer.valueOf(list.get(1)).intValue() * 1000);
					}
				}

				int count = CdnManager.getInstance().getCache()
						.addHostsWithTtl(host, ttlMap, DnsRecord.FLAG_CDN);

				// Success depends only on the count returned by the cache, not on how many lines
				// parsed.
				if (count > 0) {
					json.put("httpRes", "res_success");
					json.put("msg", count);
					result.success = true;
					result.message = json.toString();
					result.ipCount = count;

					CdnManager.markDone(rid);
				} else {
					json.put("httpRes", "res_fail");
					json.put("msg", "no valid ip");
					result.success = false;
					result.message = json.toString();
				}

			}
		} catch (Exception e) {
			// Any failure from parsing or from the cache lands here. If writing the JSON fails
			// too, only success is cleared and the message stays "unknown".
			try {
				e.printStackTrace();
				json.put("httpRes", "res_fail");
				json.put("msg", "exception:" + e.toString());
				result.success = false;
				result.message = json.toString();
			} catch (JSONException e2) {
				result.success = false;
			}
		}
		Log.i(HttpHelper.TAG, "CDN process, CNC reslove end");

		return result;
	}

}
