/*
 * Finds server IPs over HTTP by querying several groups of fixed hosts in parallel and reporting
 * the first IP that arrives. getIPFromHTTP clears the shared result list and starts one thread per
 * group. Each GetIpFrom worker queries its hosts in turn, parses the JSON reply and passes every
 * IP to addip. addip notifies the listener only for the first IP added since the last clear.
 */
package com.yy.android.udbopensdk.utils;

import com.yy.android.udbopensdk.log.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HTTPDNSHelper {
	/**
	 * Called on a worker thread with the first IP received and the milliseconds its request took.
	 */
	public interface AddTopIpListener {
		public void addTopIp(String ip, long time);
	}

	public static void getIPFromHTTP(AddTopIpListener listener) {
		// Clearing first resets the first-result check in addip.
		iplist.clear();
		new Thread(new GetIpFrom(ydiplist, listener)).start();
		new Thread(new GetIpFrom(dxiplist, listener)).start();
		new Thread(new GetIpFrom(ltiplist, listener)).start();
		new Thread(new GetIpFrom(jyiplist, listener)).start();
	}

	public static class GetIpFrom implements Runnable {
		String[] iplist;
		AddTopIpListener listener;

		public GetIpFrom(String[] iplist, AddTopIpListener listener) {
			this.iplist = iplist;
			this.listener = listener;
		}

		@Override
		public void run() {
			// Every host in the group is queried, even after one succeeds. An exception on one
			// host is printed and the loop moves on to the next.
			for (String ip : iplist) {
				long starttime = System.currentTimeMillis();
				String URL = String.format(formaturl, ip);
				HttpClient httpClient = null;
				HttpGet httpGet = null;
				HttpResponse httpResponse = null;

				try {
					httpClient = new DefaultHttpClient();
					httpGet = new HttpGet(URL);
					httpResponse = httpClient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						LogUtil.i(TAG, "请求服务器端成功");
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(httpResponse.getEntity()
										.getContent()));
						String content = "";
						StringBuffer sb = new StringBuffer("");
						while ((content = reader.readLine()) != null) {
							sb.append(content + "\n");
						}
						reader.close();

						// Elapsed time covers connecting, the request and reading the body, but
						// not JSON parsing. For example, a start at 1000 ms and a finish at 1180
						// ms reports 180.
						long tm = System.currentTimeMillis() - starttime;
						JSONObject obj = new JSONObject(sb.toString());
						// The body must be a JSON object whose "message" member is an array. Any
						// other shape throws and is caught below.
						JSONArray arr = (JSONArray) obj.get("message");
						for (int i = 0; i < arr.length(); i++) {
							String dns = arr.getString(i);
							if (null != dns) {
								addip(dns, tm, listener);
							}
						}
					} else {
						LogUtil.i(TAG, "请求服务器端失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Synchronized on the class, so concurrent workers append one at a time. The listener fires
	 * only when the list reaches exactly one entry, which is the first IP added.
	 */
	static synchronized void addip(String ip, long time, AddTopIpListener listener) {
		iplist.add(ip);
		if (iplist.size() == 1) {
			listener.addTopIp(ip, time);
		}
	}

	private static final String TAG = "HTTPDNSHelper";
	private static final String formaturl = "http://%s:15189/ip.php?dns=mobile.example";
	private static final String[] ydiplist = { "203.0.113.1",
			"203.0.113.2" };
	private static final String[] dxiplist = { "203.0.113.3",
			"203.0.113.4" };
	private static final String[] ltiplist = { "203.0.113.5",
			"203.0.113.6" };
	private static final String[] jyiplist = { "203.0.113.7" };
	/**
	 * Shared by all workers. It grows with every IP received until the next getIPFromHTTP call
	 * clears it.
	 */
	private static List<String> iplist = new ArrayList<String>();
}
