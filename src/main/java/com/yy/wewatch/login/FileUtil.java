/*
 * Static helpers for files and bitmaps, working only from the paths and objects passed in, with no
 * shared state. One group saves, decodes or downsamples bitmaps. Another walks directory trees:
 * dirSize sums lengths through fileSizeOrZero, and clearDirectory hands subfolders to
 * deleteRecursive. The rest turn byte counts into text or unit values, or copy, rename and inspect
 * single files.
 */
package com.yy.wewatch.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public final class FileUtil
{
	/*
	 * 字节单位
	 */
	public static final int UNIT_BYTES = 1;
	public static final int UNIT_KB = 2;
	public static final int UNIT_MB = 3;
	public static final int UNIT_GB = 4;

	/**
	 * Returns the headshot folder path with a trailing slash, or null when external storage is not
	 * mounted, so callers must check for null.
	 */
	private static String getHeadshotDir()
	{
		String dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = Environment.getExternalStorageDirectory().getPath() + "/WeWatch/headshot/";
		}
		return dir;
	}

	/**
	 * Creates the folder if needed and writes the image as JPEG at quality 100; a null image
	 * writes nothing, and I/O failures propagate to the caller.
	 */
	private static void saveBitmap(String path, String name, Bitmap image) throws IOException
	{
		if (image != null) {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(path, name);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		}
	}

	private static Bitmap decodeFile(String fileName)
	{
		return BitmapFactory.decodeFile(fileName);
	}

	/**
	 * Reads only the bounds first, then decodes with a sample size taken from the larger of the
	 * two source-to-target ratios, and finally copies the decoded bitmap with createBitmap.
	 */
	public final static Bitmap decodeScaled(String path, int dstWidth, int dstHeight)
	{
		Bitmap bm = null;
		try {
			float heightRatio = 0.0f;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.decodeFile(path, opts);

			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;

			float widthRatio;
			if (srcWidth <= dstWidth && srcHeight <= dstHeight) {
				// A source that already fits leaves both ratios at 0, so inSampleSize is 0, which
				// the decoder treats as 1 and does not downsample.
				widthRatio = 0.0f;
			} else {
				// For a 2000 by 1000 source and a 500 by 500 target the ratios are 4.0 and 2.0, so
				// inSampleSize becomes 4.
				widthRatio = (float) srcWidth / dstWidth;
				heightRatio = (float) srcHeight / dstHeight;
			}

			opts.inJustDecodeBounds = false;
			opts.inSampleSize = (int) Math.max(widthRatio, heightRatio);

			WeakReference<Bitmap> weakBitmap = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
			bm = Bitmap.createBitmap(weakBitmap.get(), 0, 0, weakBitmap.get().getWidth(), weakBitmap.get().getHeight(), null, true);
		} catch (Exception e) {
			e.printStackTrace();
			bm = null;
		}

		return bm;
	}

	public static boolean fileExists(String fileName)
	{
		return (new File(fileName)).exists();
	}

	private static long fileSizeOrZero(File file)
	{
		return file.exists() ? file.length() : 0;
	}

	/**
	 * 计算文件夹大小，递归计算
	 *
	 * @param filedir
	 *            要大小的目录路径
	 * @return
	 * @throws Exception
	 */
	public static long dirSize(File filedir) throws Exception
	{
		long dirSize = 0;
		// filedir must be a readable directory, since listFiles returns null otherwise and the
		// loop below would throw.
		File[] files = filedir.listFiles();
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].isDirectory() ? dirSize(files[i]) : fileSizeOrZero(files[i]);// 如果是一个文件夹，则递归调用本函数，然后把获取到的值加入到dirSize变量当中，如果是文件则把长度加入到dirSize变量当中
		}
		return dirSize;
	}

	private static String formatSize(long filesize)
	{
		// The "#" pattern rounds to a whole number: 3,000,000 bytes is about 2.86 MB and formats
		// as "3MB"; a size of 0 stays "0B".
		DecimalFormat df = new DecimalFormat("#");
		String value = "0B";
		if (filesize != 0) {
			// B 0~1K
			if (filesize < 1024) {
				value = df.format((double) filesize) + "B";
			}
			// K 1K~1M
			else if (filesize < 1024 * 1024) {
				value = df.format((double) filesize / 1024) + "KB";
			}
			// M 1M~1G
			else if (filesize < 1024 * 1024 * 1024) {
				value = df.format((double) filesize / (1024 * 1024)) + "MB";
			}
			// G大于1G
			else {
				value = df.format((double) filesize / (1024 * 1024 * 1024)) + "GB";
			}
		}
		return value;
	}

	private static double formatSizeIn(long filesize, int unit)
	{
		// Rounds to two decimals by formatting and parsing back: 1536 bytes in UNIT_KB gives
		// "1.50" and so 1.5; a unit code outside the four constants leaves 0.
		DecimalFormat df = new DecimalFormat("#.00");
		double value = 0.00;
		switch (unit) {
		case UNIT_BYTES:
			value = Double.valueOf(df.format((double) filesize));
			break;
		case UNIT_KB:
			value = Double.valueOf(df.format((double) filesize / 1024));
			break;
		case UNIT_MB:
			value = Double.valueOf(df.format((double) filesize / (1024 * 1024)));
			break;
		case UNIT_GB:
			value = Double.valueOf(df.format((double) filesize / (1024 * 1024 * 1024)));
			break;
		}
		return value;
	}

	/**
	 * 递归删除
	 *
	 * @param dir
	 */
	static private void deleteRecursive(String dir)
	{
		// A missing path does nothing; each file is first renamed with the current time in
		// milliseconds appended, then deleted under the new name.
		File file = new File(dir);
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] files = file.list();
				for (int i = 0; i < files.length; i++) {
					File f = new File(file.getAbsolutePath() + File.separator + files[i]);
					if (f.isDirectory()) {
						deleteRecursive(f.getAbsolutePath());
					} else {
						File renamed = new File(f.getAbsolutePath() + System.currentTimeMillis());
						f.renameTo(renamed);
						renamed.delete();
					}
				}
			}
			// The directory is deleted only after its entries, since File.delete fails on a
			// non-empty directory.
			file.delete();
		}
	}

	/**
	 * 清空文件夹中的所有文件和文件夹，但不删除该文件夹
	 *
	 * @param folderPath
	 */
	static public void clearDirectory(String folderPath)
	{
		// Only the entries are removed and the folder itself stays; a missing path or a plain file
		// is ignored.
		File folder = new File(folderPath);
		if (folder.exists() && folder.isDirectory()) {
			String[] sons = folder.list();
			for (int i = 0; i < sons.length; i++) {
				File son = new File(folder.getAbsolutePath() + File.separator + sons[i]);
				if (son.isDirectory()) {
					deleteRecursive(son.getAbsolutePath());
				} else {
					File renamed = new File(son.getAbsolutePath() + System.currentTimeMillis());
					son.renameTo(renamed);
					renamed.delete();
				}
			}
		}
	}

	/**
	 * 复制单个文件
	 *
	 * @param oldPath
	 *            String 原文件路径 如：a/b/c.txt
	 * @param newPath
	 *            String 复制后路径 如：a/c/c.txt
	 * @return boolean
	 */
	private static boolean copyFile(String oldPath, String newPath)
	{
		// Returns false when the source is missing or any exception occurs; missing parent folders
		// of the target are created, and data is copied in 1444-byte chunks while the running
		// total is printed.
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				File newfile = new File(newPath);
				if (!newfile.getParentFile().exists()) {
					newfile.getParentFile().mkdirs();
				}
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread;
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	private static void renameFile(String oldFileName, String newFileName)
	{
		File oldFile = new File(oldFileName);
		File newFile = new File(newFileName);
		oldFile.renameTo(newFile);
	}

	public static String fileExtension(String path)
	{
		// Takes the text after the last dot: "a/b.tar.gz" gives "gz", and a path without a dot
		// gives an empty string.
		int index = path.lastIndexOf(".");
		if (index != -1) {
			return path.substring(index + 1);
		} else {
			return "";
		}
	}
}
