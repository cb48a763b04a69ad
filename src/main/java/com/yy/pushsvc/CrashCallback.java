/*
 * Receives crash notifications from the crash reporting library. It writes the native flag and
 * crash info to logcat, and records only the crash kind, NATIVE or JAVA, in the push file log.
 */
package com.yy.pushsvc;

import android.util.Log;

import com.yy.sdk.crashreport.CrashListener;

final class CrashCallback implements CrashListener {
	final HJPushService service;

	CrashCallback(HJPushService pushService) {
		service = pushService;
	}

	@Override
	public final void onCrash(boolean isNative, String info) {
		Log.e("CrashReport.CrashCallback", (new StringBuilder("crashCallback arg0="))
				.append(isNative).append(", arg1=").append(info).toString());
		PushFileLogger.getInstance().logError(isNative ? "NATIVE" : "JAVA");
	}
}
