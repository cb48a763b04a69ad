/*
 * Builds a YyHttpClient for HTTP/1.1 with a UTF-8 content charset. Plain sockets are registered on
 * port 80 and TrustAllSocketFactory on port 443, behind a thread-safe connection manager. If any
 * step throws, the error is logged and a client is built from the same params with its default
 * connection manager, so callers always get a client.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class HttpClientFactory
{
	public static YyHttpClient createClient(HttpParams params)
	{
		YyHttpClient client;
		try
		{
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream gives an empty key store, which is only handed to the
			// SSLSocketFactory constructor.
			trustStore.load(null, null);

			SSLSocketFactory sf = new TrustAllSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// The thread-safe manager lets one client serve concurrent requests over the shared
			// registry.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			client = new YyHttpClient(ccm, params);
		}
		catch (Exception e)
		{
			PushLog.getInstance().log(ELogLevel.ERROR,"HttpClientFactory Create new client fail "+e.getMessage());
			client = new YyHttpClient(params);
		}
		return client;
	}
}
