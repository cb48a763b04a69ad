/*
 * Holds shared settings and the HTTP GET helpers the resolvers use. httpGet reads a whole response
 * as text and returns null on any I/O failure, which callers treat as a timeout. fireAndForgetGet
 * sends a request and ignores the answer. The atomic fields let other classes change the TTL,
 * identity and resolver address at run time without locks.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class HttpHelper {
	public static final String RES_SUCCESS = "res_success";
	public static final String RES_FAIL = "res_fail";
	public static final String UNRES_TIMEOUT = "unres_timeout";
	public static final String UNKNOWN_ERROR = "unknow_error";
	public static final String RES_LOCAL_CACHE = "res_local_cache";
	public static final String RES_HTTP = "res_http";
	public static final String RES_GET_API = "res_getApi";

	public static final String ISP_UNKNOWN = "ISP_UNKNWON";
	public static final String ISP_DIANXIN = "ISP_DianXin";
	public static final String ISP_LIANTONG = "ISP_LianTong";
	public static final String ISP_YIDONG = "ISP_YiDong";
	public static final String ISP_JIAOYUWANG = "ISP_JiaoYuWang"; 
	public static final long CONNECT_TIMEOUT_MS = 2000L;
	public static final long READ_TIMEOUT_MS = 5000L;

	public static final String VERSION = "1.0.8";

	public static String TAG = "smartdns";

	public static String[] PROBE_URLS_1 = {
		"http://203.0.113.1:15189/ip.php",
		"http://203.0.113.2:15189/ip.php",
		"http://203.0.113.3:15189/ip.php",
		"http://203.0.113.4:15189/ip.php",
		"http://203.0.113.5:15189/ip.php"
	};

	public static String[] PROBE_URLS_2 = {
			"http://203.0.113.6:15189/ip.php",
			"http://203.0.113.7:15189/ip.php",
	};
	public static String[] PROBE_URLS_3 = {
			"http://203.0.113.8:15189/ip.php",
	};
	public static String[] PROBE_URLS_4 = {
			"http://203.0.113.9:15189/ip.php",
			"http://203.0.113.10:15189/ip.php"
	};


	/**
	 * 180000 ms is 3 minutes. DnsCache reads this for records without their own expiry, and setTtl
	 * changes it.
	 */
	public static AtomicLong ttlMillis = new AtomicLong(180*1000L);
	/**
	 * A random id created once for each process.
	 */
	public static AtomicReference<String> uuid = new AtomicReference<String>(UUID.randomUUID().toString());
	/* host:port asked in place of every resolver host written above (HTTP-DNS, CDN, GLB); null asks them as written */
	public static AtomicReference<String> resolverAddress = new AtomicReference<String>("127.0.0.1:15189");
	/**
	 * Base64.DEFAULT output ends with a line break, so the stored identity carries a trailing
	 * newline.
	 */
	public static AtomicReference<String> encodedIdentity = new AtomicReference<String>(Base64.encodeToString("unknown".getBytes(), Base64.DEFAULT));
	
	@SuppressLint("NewApi")
	public static String httpGet(String url, String para, HashMap<String, String> headers) {
		HttpURLConnection urlConnection = null;
		InputStream in;
		InputStreamReader inr;
		BufferedReader br;

		try {
	    	URL url1 = new URL(url + para);
	    	if (resolverAddress.get() != null) {
	    		String file = url1.getFile();
	    		// getFile is empty when the URL has no path, so a slash is added to keep the URL
	    		// valid.
	    		url1 = new URL("http://" + resolverAddress.get() + (file.startsWith("/") ? "" : "/") + file);
	    	}
	    	
	    	urlConnection = (HttpURLConnection)url1.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setRequestMethod("GET");
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout((int)HttpHelper.CONNECT_TIMEOUT_MS);
			// The cast binds first, so 5000 * 3 / 10 gives a 1500 ms read timeout.
			urlConnection.setReadTimeout((int)HttpHelper.READ_TIMEOUT_MS * 3 / 10 );
			if(headers != null) {
		    	for(String key : headers.keySet()) {
		    		urlConnection.addRequestProperty(key, headers.get(key));
		    	}
		    }
	    	urlConnection.connect();

	    	in = urlConnection.getInputStream();
	    	inr = new InputStreamReader(in,"utf-8");
	    	br = new BufferedReader(inr);
	    	String line;
	    	StringBuffer buffer = new StringBuffer();
	    	// Every line, including the last one, ends with "\n" in the returned text, so callers
	    	// trim or parse leniently.
	    	while ((line=br.readLine())!=null) {
	    		buffer.append(line).append("\n");
	    	}
	    	br.close();
	    	return buffer.toString();
		} catch (IOException exception) {
			Log.i(HttpHelper.TAG, "getHttpURLConnectionResult exception, time="
			 + System.currentTimeMillis() + " exception=" + exception.toString());
			exception.printStackTrace();
		} finally {
		   if (urlConnection != null)
		      urlConnection.disconnect();
		}
		return null;
	}

	/**
	 * Builds dest_ip + "?" + para as written, without the resolverAddress rewrite. Opening the
	 * input stream is what sends the request. The response is never read, and errors are only
	 * printed.
	 */
	public static void fireAndForgetGet(final String dest_ip, final String para) {
		HttpURLConnection urlConnection = null;

		try {
	    	URL url = new URL(new String(dest_ip) + "?" + new String(para));

	    	urlConnection = (HttpURLConnection)url.openConnection();
	    	if (urlConnection == null) {
	    		Log.i(HttpHelper.TAG, "fail to url.openConnection");
	    		return;
	    	}

	    	urlConnection.setConnectTimeout(5000);
	    	urlConnection.setReadTimeout(5000);

	    	InputStream in = urlConnection.getInputStream();
	    } catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
	}

}
