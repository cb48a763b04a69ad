/*
 * Stand-in for the crash report SDK (not served by any registry): it catches the uncaught
 * exceptions of the process, tells the callback, and hands on to the handler that was there
 * before. Nothing is uploaded.
 */
package com.yy.sdk.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReportHelper {
    private static volatile CrashListener callback;
    private static String version;
    private static boolean installed;

    private CrashReportHelper() {
    }

    public static synchronized void init(Context context, final String tag, String channel) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                String info = "version " + version + ": " + Log.getStackTraceString(error);
                CrashListener listener = callback;
                if (listener != null) {
                    listener.onCrash(false, info);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static void setVersion(String appVersion) {
        version = appVersion;
    }

    public static void setCallback(CrashListener listener) {
        callback = listener;
    }
}
