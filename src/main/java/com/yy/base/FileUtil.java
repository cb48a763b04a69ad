/*
 * Small file operations: checking that a path exists, creating an empty file together with its
 * directories, and a byte copy whose destination is always made fresh through alwaysCreateFile.
 */
package com.yy.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the log upload. */
public final class FileUtil {

	private FileUtil() {
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/** Makes dir/name anew, empty, with its directory; null when it can't be made. */
	public static File alwaysCreateFile(String dir, String name) {
		File file = new File(dir, name);
		try {
			file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			return file.createNewFile() ? file : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static boolean copyFile(String srcDir, String srcName, String destDir, String destName) {
		try {
			InputStream in = new FileInputStream(new File(srcDir, srcName));
			try {
				// When alwaysCreateFile returns null, the stream constructor throws
				// NullPointerException, and the catch below turns that into false.
				OutputStream out = new FileOutputStream(alwaysCreateFile(destDir, destName));
				try {
					byte[] buf = new byte[8192];
					// Copies 8 KB at a time; an existing destination was deleted first, so the
					// copy never appends to old content.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException | NullPointerException e) {
			return false;
		}
	}
}
