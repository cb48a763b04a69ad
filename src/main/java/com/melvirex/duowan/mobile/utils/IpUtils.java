/*
 * Network helpers: the connected network seen through the SDK's app context, and raw IP bytes
 * turned into text.
 */
package com.melvirex.duowan.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvirex.duowan.mobile.framework.SdkGlobals;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IpUtils {

	private IpUtils() {
	}

	/** The connected network of the SDK's context, null when none or no context is set. */
	public static NetworkInfo getActiveNetwork() {
		Context context = SdkGlobals.getInstance().getAppContext();
		if (context == null) {
			return null;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that exists but is not connected, such as one still connecting, counts as
		// none.
		return info != null && info.isConnected() ? info : null;
	}

	public static String ipToString(byte[] address) {
		try {
			return InetAddress.getByAddress(address).getHostAddress();
		} catch (UnknownHostException e) {
			// Arrays that are not 4 or 16 bytes long end up here and give an empty string.
			return "";
		}
	}
}
