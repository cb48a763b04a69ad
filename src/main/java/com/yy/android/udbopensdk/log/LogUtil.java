/*
 * Thin wrappers over android.util.Log that format the message with String.format before logging at
 * info, error or debug level.
 */
package com.yy.android.udbopensdk.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * SDK日志, 消息按String.format格式化
 */
public class LogUtil {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // Without args the text is logged verbatim, so a literal % needs no escaping; a bad
        // pattern, e.g. "%d" given a String, also falls back to the raw text.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
