/*
 * Deletes dir/name and answers whether the file was removed.
 */
package com.yy.base;

import java.io.File;

public final class FileUtils {

	private FileUtils() {
	}

	public static boolean deleteFile(String dir, String name) {
		return new File(dir, name).delete();
	}
}
