/*
 * Process-wide singleton holding in-memory token and device id fields and a persisted "maxbroad"
 * value in the default SharedPreferences. context must be set before getMaxBroadcast or
 * setMaxBroadcast is called.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PushPrefs {

	private static final String PREF_FILE_NAME = "pushconfig";
	private static final String KEY_MAX_BROADCAST = "maxbroad";

	private static PushPrefs instance;
	public byte[] token = null;
	byte[] deviceId = null;
	
	Context context;

	public static PushPrefs getInstance() {
		if (instance == null) {
			instance = new PushPrefs();
		}
		return instance;
	}

	private static SharedPreferences getPrefs(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	private void setContext(Context ctx) {
		context = ctx;
	}

	public final long getMaxBroadcast() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this.context);
		// A missing key reads as 0.
		return p.getLong(PushPrefs.KEY_MAX_BROADCAST, 0);
	}

	public final void setMaxBroadcast(long value) {
		// The stored value only grows: with 5 stored, setMaxBroadcast(3) does nothing and
		// setMaxBroadcast(7) stores 7. commit writes synchronously.
		if (value > getMaxBroadcast()) {
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this.context);
			SharedPreferences.Editor editor = p.edit();
			editor.putLong(PushPrefs.KEY_MAX_BROADCAST, value);
			editor.commit();
		}
	}

	private void setToken(byte[] token) {
		this.token = token;
	}

	private byte[] getToken() {
		return token;
	}

	private void setDeviceId(byte[] deviceId) {
		this.deviceId = deviceId;
	}

	private byte[] getDeviceId() {
		return deviceId;
	}
}
