/*
 * URL checks and random ordering of URL lists.
 */
package com.melvirex.duowan.mobile.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class UrlUtils {

	private UrlUtils() {
	}

	public static boolean isValid(String url) {
		try {
			// Null, unparseable and host-less URLs give false. A scheme with an empty host, such
			// as file:/tmp, fails.
			return url != null && !new URL(url).getHost().isEmpty();
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public static List<String> shuffled(Collection<String> urls) {
		// Shuffles a copy, so the caller's collection keeps its order.
		List<String> list = new ArrayList<String>(urls);
		Collections.shuffle(list);
		return list;
	}
}
