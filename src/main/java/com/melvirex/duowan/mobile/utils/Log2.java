/*
 * Wraps android.util.Log at four levels. debugFormat forwards to debug and e forwards to error.
 */
package com.melvirex.duowan.mobile.utils;

import android.util.Log;

/** Formatted logging: the tag is a string or the object whose class names the line. */
public final class Log2 {

	private Log2() {
	}

	private static String tagOf(Object tag) {
		return tag instanceof String ? (String) tag
				: (tag instanceof Class ? (Class<?>) tag : tag.getClass()).getSimpleName();
	}

	private static String format(String format, Object... args) {
		// With no arguments the text is logged as given, so a lone percent sign is harmless. With
		// arguments the text must be a valid format string.
		return args.length == 0 ? format : String.format(format, args);
	}

	public static void verbose(Object tag, String format, Object... args) {
		Log.v(tagOf(tag), format(format, args));
	}

	public static void debug(Object tag, String format, Object... args) {
		Log.d(tagOf(tag), format(format, args));
	}

	public static void debugFormat(Object tag, String format, Object... args) {
		debug(tag, format, args);
	}

	public static void info(Object tag, String format, Object... args) {
		Log.i(tagOf(tag), format(format, args));
	}

	public static void error(Object tag, String format, Object... args) {
		Log.e(tagOf(tag), format(format, args));
	}

	public static void e(Object tag, String format, Object... args) {
		error(tag, format, args);
	}
}
