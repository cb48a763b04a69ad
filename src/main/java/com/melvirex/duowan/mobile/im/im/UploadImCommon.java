/*
 * Builds upload and download URLs for media files from the md5 string of a file path. The string's
 * trailing characters pick a host letter, one of eight screenshot hosts and three two-character
 * directory levels, and the file key (length, md5 and fingerprint) names the file. MediaType codes
 * hold this together: they key the upload-path tables and index PATH_NAMES, so all three must stay
 * in step with the enum.
 */
package com.melvirex.duowan.mobile.im.im;

import android.util.SparseArray;

import com.melvirex.duowan.mobile.utils.AppManager;
import com.melvirex.duowan.mobile.utils.FileUtils;
import com.melvirex.duowan.mobile.utils.Log2;

import java.io.File;

public final class UploadImCommon 
{
	private static final String HTTP_PREFIX = "http://";
	/**
	 * getDownloadUrl fills this in order: host letter, host, path name, three two-character
	 * directory levels, then the file key.
	 */
	private static final String URL_FORMAT = "http://%c.dx%s/%s_%c%c/%c%c/%c%c/%s";

	private static final String SCREENSHOT_HOST = "imscreenshot9.im.mediastatic.example";
	public  static final int DX_SUFFIX_INDEX = 0;
	public  static final int WT_SUFFIX_INDEX = 1;
	private static final int HTTP_PORT = 80;
	
	/**
	 * There are eight entries, and hostIndex reduces a hex digit (0 to 15) modulo this length, so
	 * each host is picked by two digit values.
	 */
	private static final String[] SCREENSHOT_HOSTS = new String[] {
			"imscreenshot1.im.mediastatic.example",
			"imscreenshot2.im.mediastatic.example",
			"imscreenshot3.im.mediastatic.example",
			"imscreenshot4.im.mediastatic.example",
			"imscreenshot5.im.mediastatic.example",
			"imscreenshot6.im.mediastatic.example",
			"imscreenshot7.im.mediastatic.example",
			"imscreenshot8.im.mediastatic.example",	
	};
	
	/**
	 * SparseArray.get returns null for an unmapped key, and string concatenation then turns it
	 * into the text "null".
	 */
	private static final SparseArray<String> HOST_SUFFIXES = new SparseArray<String>();
	private static final SparseArray<String> UPLOAD_PATHS = new SparseArray<String>(); 
	private static final SparseArray<String> UPLOAD_PATH_PREFIXES = new SparseArray<String>();
	
	static {
		HOST_SUFFIXES.put(DX_SUFFIX_INDEX, ".dx");
		HOST_SUFFIXES.put(WT_SUFFIX_INDEX, ".wt");
		
		UPLOAD_PATHS.put(MediaType.SCREEN_SHOT.getCode(), "/user_upl.php");
		UPLOAD_PATHS.put(MediaType.SMILEY.getCode(), "/user_sml.php");
		UPLOAD_PATHS.put(MediaType.AUDIO.getCode(), "/user_snd.php");
		
		UPLOAD_PATH_PREFIXES.put(MediaType.SCREEN_SHOT.getCode(), "/upl");
		UPLOAD_PATH_PREFIXES.put(MediaType.SMILEY.getCode(), "/sml");
		UPLOAD_PATH_PREFIXES.put(MediaType.AUDIO.getCode(), "/snd");
	}
	
	private static final String[] PATH_NAMES = new String[] { "upl", "sml", "snd" };
	
	public static String getUploadUrl(String filePath, MediaType type)
	{
		// The md5 string needs at least 31 characters, or charAt(30) below throws.
		String encodedFilename = AppManager.md5(filePath);
		Log2.debugFormat("UploadImCommon", "getUploadUrl: file path: %s", filePath);
		Log2.debugFormat("UploadImCommon", "getUploadUrl: file md5 name: %s", encodedFilename);
        String host = HTTP_PREFIX + encodedFilename.charAt(30) + HOST_SUFFIXES.get(DX_SUFFIX_INDEX) + SCREENSHOT_HOST + ":"+ HTTP_PORT; 

		return host + UPLOAD_PATHS.get(type.getCode());
	}

	private static String getUploadUrl(String encodedFilename, boolean upLinkHttp)
	{
		final StringBuilder host = new StringBuilder();
		host.append(HTTP_PREFIX);
		host.append(encodedFilename.charAt(30));
		host.append(HOST_SUFFIXES.get(DX_SUFFIX_INDEX));

		// When true, character 31 spreads uploads over the eight hosts; when false, the fixed host
		// is used. No script path is appended here.
		if (upLinkHttp)
		{
			int index = hostIndex(encodedFilename.charAt(31));
			host.append(SCREENSHOT_HOSTS[index]);
		}
		else
		{
			host.append(SCREENSHOT_HOST);
		}
		host.append(":").append(HTTP_PORT);

		return host.toString();
	}

	// Picks a download host from a hex digit of the md5 name.
	private static int hostIndex(char keyChar)
	{
		// A character that is not a hex digit throws NumberFormatException. For example, 'd' is
		// 13, and 13 % 8 = 5, which selects the sixth host.
		return Integer.valueOf(String.valueOf(keyChar), 16) % SCREENSHOT_HOSTS.length;
	}

	public static String getDownloadUrl(String filePath, MediaType type)
	{
		String keyStr = AppManager.md5(filePath);
		int hostIndex = hostIndex(keyStr.charAt(31));
		String host = SCREENSHOT_HOSTS[hostIndex];
		return String.format(URL_FORMAT, 
				keyStr.charAt(30), 
				host.replace("mediastatic", "mediacdn"), 
				PATH_NAMES[type.getCode()],
				keyStr.charAt(28),
				keyStr.charAt(29),
				keyStr.charAt(26),
				keyStr.charAt(27),
				keyStr.charAt(24),
				keyStr.charAt(25), 
				getFileKey(filePath, keyStr));
	}

	/**
	 * Callers pass the path's md5 string as filename. File.length gives 0 for a missing file, so a
	 * key is still built. For example, a 2048-byte file gives "2048-" + md5 + fingerprint.
	 */
	public static String getFileKey(String filePath, String filename)
	{
		File file = new File(filePath);

        StringBuilder builder = new StringBuilder();
        builder.append(file.length()).append("-").append(filename).append(FileUtils.fileFingerprint(filePath));

        return builder.toString();
    }

	/**
	 * Codes 0, 1 and 2 index PATH_NAMES and key UPLOAD_PATHS and UPLOAD_PATH_PREFIXES, so
	 * reordering or adding a constant means updating those tables too.
	 */
	public enum MediaType 
	{
		SCREEN_SHOT(0),
		SMILEY(1),
		AUDIO(2);
		private MediaType(int code)
		{
			this.code = code;
		}
		private int code;
		public final int getCode()
		{
			return code;
		}
	}
}
