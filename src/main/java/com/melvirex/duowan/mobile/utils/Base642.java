/*
 * Base64-encodes bytes as one line, because NO_WRAP leaves out line breaks.
 */
package com.melvirex.duowan.mobile.utils;

import android.util.Base64;

public final class Base642 {

	private Base642() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
