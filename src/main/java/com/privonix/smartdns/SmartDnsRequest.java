/*
 * Runs one query of one host against one HTTP DNS server for a rid. run fetches "?dns=host" from
 * the server and parses the JSON reply, where status 1 stores the listed ips with the reported
 * ISP, 0 is a failure, and 2 hands the list to CdnManager. If nothing resolves, it may fall back
 * to InetAddress resolution, but only once per rid through the scheduler's claim flag. Results
 * from each stage accumulate in result, which is reported at the end. Waiters on ridLock are
 * notified only on success.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmartDnsRequest {

	private String host;
	private String httpDnsServer;

	private SmartDns manager;

	/**
	 * Collects fields from every stage and is reported once at the end of run.
	 */
	JSONObject result;

	/* the request id */
	int rid;

	private DnsScheduler scheduler;

	SmartDnsRequest(SmartDns manager, String host, String httpDnsServer,
			int rid, DnsScheduler scheduler) {
		this.host = host;
		this.httpDnsServer = httpDnsServer;
		this.manager = manager;
		this.result = new JSONObject();
		this.rid = rid;
		this.scheduler = scheduler;
	}

	/**
	 * Returns true only when the cache accepted ips or CDN resolution succeeded. The reply shape
	 * it expects is
	 * {"status":1,"message":[ips],"results":{"result":{"user_isp":..,"dns_isp":..}}}.
	 */
	private boolean parseHttpResponse(String res) {
		JSONObject json = null;

		String httpRes = "res_success";
		String msg = new String("0");

		try {
			json = new JSONObject(res);
			int status = json.getInt("status");

			if (status == 1) {

				// org.json getters throw JSONException when a key is missing, which lands in the
				// catch below as res_json_exception.
				JSONArray jsonArray = json.getJSONArray("message");
				ArrayList<String> messageList = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					messageList.add(jsonArray.getString(i));
				}

				String dnsISP = "ISP_UNKNWON";
				JSONObject resultsObj = json.getJSONObject("results");
				if (resultsObj != null) {
					JSONObject resultObj = resultsObj.getJSONObject("result");
					if (resultObj != null) {
						String userISP = resultObj.getString("user_isp");
						if (userISP != null) {
							Log.i(HttpHelper.TAG, "user_isp=" + userISP);
							// The user ISP updates the manager's ISP name, which later lookups use
							// to choose server lists. Unmatched text leaves the name unchanged.
							if (userISP.contains("DianXin")) {
								manager.setIspName("ISP_DianXin");
								Log.i(HttpHelper.TAG, "user_isp=CTL");
							} else if (userISP.contains("JiaoYuWang")) {
								manager.setIspName("ISP_JiaoYuWang");
								Log.i(HttpHelper.TAG, "user_isp=ISP_EDU");
							} else if (userISP.contains("LianTong")) {
								manager.setIspName("ISP_LianTong");
								Log.i(HttpHelper.TAG, "user_isp=ISP_CNC");
							} else if (userISP.contains("YiDong")) {
								manager.setIspName("ISP_YiDong");
								Log.i(HttpHelper.TAG, "user_isp=ISP_CMC");
							}
						}

						// Unmatched dns_isp text is passed through unchanged as the ISP tag for
						// these records.
						dnsISP = resultObj.getString("dns_isp");
						if (dnsISP == null) {
							dnsISP = "ISP_UNKNWON";
						} else {
							Log.i(HttpHelper.TAG, "dns_isp=" + dnsISP);
							if (dnsISP.contains("DianXin")) {
								Log.i(HttpHelper.TAG, "dns_isp=CTL");
								dnsISP = "ISP_DianXin";
							} else if (dnsISP.contains("JiaoYuWang")) {
								Log.i(HttpHelper.TAG, "user_isp=ISP_EDU");
								dnsISP = "ISP_JiaoYuWang";
							} else if (dnsISP.contains("LianTong")) {
								Log.i(HttpHelper.TAG, "user_isp=ISP_CNC");
								dnsISP = "ISP_LianTong";
							} else if (dnsISP.contains("YiDong")) {
								Log.i(HttpHelper.TAG, "user_isp=ISP_CMC");
								dnsISP = "ISP_YiDong";
							}
						}
					}
				}

				// true here, versus false in resolveLocal, separates HTTP DNS records from
				// system-resolved ones.
				int ipAdded = manager.getCache().addHosts(host, messageList,
						true, dnsISP);

				if (ipAdded > 0) {
					msg = Integer.valueOf(ipAdded).toString();

					// Returns before httpRes and msg are written, so a success leaves those two
					// fields out of result.
					return true;
				} else {
					Log.i(HttpHelper.TAG,
							"handleHttpJson shit message, status field is 1, but"
									+ " no valid ip in messages filed");
					return false;
				}
			} else {
				// Any status other than 0, 1 or 2 falls through, recording the initial res_success
				// and "0" while still returning false.
				if (status == 0) {
					httpRes = "res_fail";
					msg = json.getString("message");
					Log.i(HttpHelper.TAG, "handleHttpJson fail, err msg =" + msg
							+ "rid=" + rid);
				} else if (status == 2) {
					JSONArray jsonArray = json.getJSONArray("message");

					// The message array is passed on as JSON text, and the CDN result's JSON
					// message is kept under "cdn".
					ResolveResult cdnResult = CdnManager.resolveCdn(rid,
							jsonArray.toString(), host);

					result.put("cdn", cdnResult.message);
					if (cdnResult.success) {
						return true;
					} else {
						Log.i(HttpHelper.TAG,
								"cann't resolve host via CDN, errmsg="
										+ cdnResult.message);
						return false;

					}
				}
			}
		} catch (JSONException e) {
			httpRes = "res_fail";
			msg = new String("res_json_exception");
			e.printStackTrace();
		}

		try {
			result.put("httpRes", httpRes);
			result.put("msg", msg);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Stores every address the system resolver returns, so valid_count always equals addr.length.
	 * An UnknownHostException is recorded and yields false.
	 */
	final boolean resolveLocal() throws JSONException {

		long btime = System.currentTimeMillis();
		try {

			InetAddress[] addr = InetAddress.getAllByName(host);
			String ipString;

			if (addr.length > 0) {
				int valid_count = 0;
				ArrayList<String> messageList = new ArrayList<String>();

				for (int i = 0; i < addr.length; i++) {
					ipString = addr[i].getHostAddress();
					messageList.add(ipString);
					valid_count++;
				}

				manager.getCache().addHosts(host, messageList, false,
						"ISP_UNKOWN");

				Log.i(HttpHelper.TAG, "finish gethostbyname: name=" + host
						+ " addr=" + addr.toString());

				result.put("getApiRes", Integer.valueOf(valid_count)
						.toString());

				result.put("getApiCost", System.currentTimeMillis() - btime);

				return true;
			}

		} catch (UnknownHostException e) {
			Log.i(HttpHelper.TAG, "InetAddress.getByName exception, name="
					+ host);
			e.printStackTrace();
			result.put("getApiRes", "UnknownHostException");

			result.put("getApiCost", System.currentTimeMillis() - btime);
		}
		return false;
	}

	public final void run(Integer ridLock, boolean wantLocal) {
		long btime = System.currentTimeMillis();
		boolean resolved = false;

		Log.i(HttpHelper.TAG, "SmartDnsRequest.run begin, time="
				+ System.currentTimeMillis() + " tid="
				+ Thread.currentThread().getId() + " rid =" + rid + " httpDns="
				+ httpDnsServer);

		String param = "?dns=" + host;
		String res = HttpHelper.httpGet(httpDnsServer, param, null);

		try {
			if (res == null) {
				result.put("httpRes", "unres_timeout");
				result.put("msg", "0");

				// Without a reply, only the dispatch's first query (wantLocal) falls back to local
				// resolution. With a reply that did not resolve, fallback is always tried, still
				// gated by the rid claim.
				if (wantLocal) {
					/* try to resolve the host order by local api */
					resolved = resolveFallback();
				}
			} else {
				Log.i(HttpHelper.TAG, "res: " + res + " host=" + host
						+ " httpdns=" + httpDnsServer + " rid=" + rid);

				resolved = parseHttpResponse(res);

				result.put("httpDns", httpDnsServer);

				result.put("httpCost", System.currentTimeMillis() - btime);

				if (resolved == false) {
					/* try to resolve the host order by local api */
					resolved = resolveFallback();
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		// Reported whether or not the host resolved.
		manager.getReporter().reportRequest(rid, result);

		// Notifying only on success keeps the caller waiting for other queries or for its timeout.
		if (resolved) {
			synchronized (ridLock) {
				Log.i(HttpHelper.TAG, "SmartDnsRequest.run notify , time="
						+ System.currentTimeMillis());
				ridLock.notifyAll();
			}
		}

		CdnManager.cleanupStaleWindows();
	}

	private boolean resolveFallback() throws JSONException {
		boolean resolved;

		// The first caller for a rid wins. Later callers, and unregistered rids, return false
		// without any lookup.
		if (scheduler.wasRidClaimed(rid)) {
			Log.i(HttpHelper.TAG, "gethostbyname for rid " + rid
					+ "is assigned, so return now");
			return false;
		} else {
			/* this request claimed the rid */
			resolved = resolveLocal();
		}

		return resolved;
	}

	/**
	 * Resolves locally without checking the claim flag and notifies on success. Its result is not
	 * reported here.
	 */
	void onAssigned(Object ridLock, int rid) {

		boolean resolved;

		Log.i(HttpHelper.TAG, "assigned gethostbyname for rid " + rid);

		try {
			resolved = resolveLocal();

			if (resolved) {
				synchronized (ridLock) {
					Log.i(HttpHelper.TAG, "SmartDnsRequest.run notify , time="
							+ System.currentTimeMillis());
					ridLock.notifyAll();
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	private int getRid() {
		return rid;
	}

	private void setRid(int rid) {
		this.rid = rid;
	}

}
