/*
 * Equality that treats two nulls as equal and null against text as unequal.
 */
package com.melvirex.duowan.mobile.utils;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
