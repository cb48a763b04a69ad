/*
 * File checks that accept null paths: readable regular files, a change-time fingerprint and
 * deletion.
 */
package com.melvirex.duowan.mobile.utils;

import java.io.File;

public final class FileUtils {

	private FileUtils() {
	}

	public static boolean isReadableFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.canRead();
	}

	/** Tells versions of a file apart: its last change time in hex. */
	public static String fileFingerprint(String path) {
		// A missing file has last-modified 0, so it gives 0. A time of 255 gives ff.
		return Long.toHexString(new File(path).lastModified());
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}
}
