package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.framework.ProxyConfig;
import com.melvirex.duowan.mobile.framework.SdkGlobals;
import com.melvirex.duowan.mobile.framework.ServerAddrManager;
import com.melvirex.duowan.mobile.utils.CollectionUtils;
import com.melvirex.duowan.mobile.utils.IpUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * DefaultHttpClient that exposes execute through executeRequest.
 */
public final class YyHttpClient extends DefaultHttpClient
{
	public YyHttpClient(ClientConnectionManager conman, HttpParams params)
	{
		super(conman, params);
	}
	
	public YyHttpClient(HttpParams params)
	{
		super(params);
	}

	public final HttpResponse executeRequest(HttpUriRequest request) throws ClientProtocolException, IOException
	{
		return super.execute(request);
	}

	/**
	 * Picks a proxy from the shuffled proxies. Priority 100 is used only with an active network
	 * and 200 only without one; 101 and 201 are always skipped; any other priority is taken at
	 * once. Returns null if there are no proxies or none match.
	 */
	private static ProxyConfig selectServerAddr()
	{
		SdkGlobals sdk = SdkGlobals.getInstance();

		List<ProxyConfig> shuffles = ServerAddrManager.shuffle(sdk.getProxies());
		if(CollectionUtils.isNullOrEmpty(shuffles))
			return null;

		boolean hasNet = IpUtils.getActiveNetwork() != null;
		for(ProxyConfig server : shuffles)
		{
			switch(server.priority)
			{
				case 100:
					if(hasNet)
						return server;
					break;

				case 101:
					break;

				case 200:
					if(!hasNet)
						return server;
					break;

				case 201:
					break;

				default:
					return server;
			}
		}
		
		return null;
	}
}
