/*
 * Opens the named preferences file in private mode once and exposes its SharedPreferences
 * directly.
 */
package com.melvirex.duowan.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences file of one name. */
public final class PrefsStore {
	public final SharedPreferences prefs;

	public PrefsStore(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
