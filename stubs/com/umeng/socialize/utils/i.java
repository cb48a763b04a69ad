/*
 * Stand-in for the Umeng share SDK: its log.
 */
package com.umeng.socialize.utils;

import android.util.Log;

public final class i {
    private i() {
    }

    public static void a(String tag, String message) {
        Log.i(tag, message);
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
