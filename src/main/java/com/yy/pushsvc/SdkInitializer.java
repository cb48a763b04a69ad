/*
 * Reads optional debug settings from config.txt in the push tag's config folder on external
 * storage and stores them in static fields, which the getters return. Each line is matched by
 * prefix. "ip:" sets the access point address, "log:" switches log printing, and "test:" switches
 * test mode.
 */
package com.yy.pushsvc;

import android.os.Environment;
import android.util.Log;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class SdkInitializer {

	private static final String CONFIG_FILE = "config.txt";
	private static final String IP_KEY = "ip:";
	private static final String LOG_KEY = "log:";
	private static final String TEST_KEY = "test:";
	
	/**
	 * Starts with a separator, giving a form like "/<tag>/config/", so it can be appended directly
	 * to the external storage path.
	 */
	private static final String CONFIG_DIR = File.separator + PushActionParser.getHJPushServiceTag() + "/config/"; 
	
	private static String apIp = null;
	private static boolean printLog = false;
	private static boolean testMode = false;

	/**
	 * Returns false for a null or empty name, a missing file, a zero-length file, or any exception
	 * raised while checking.
	 */
	private static Boolean isFileNonEmpty(final String fileName) {
		Boolean result = false;
		if (null != fileName && !fileName.equals("")) {
			try {
				File f = new File(fileName);
				result = f.exists() && f.length() > 0;
			} catch (Exception ce) {
				return false;
			}
		}
		return result;
	}

	public static void loadConfig() {
		String fileName = Environment.getExternalStorageDirectory().getPath()
				+ CONFIG_DIR + CONFIG_FILE;
		// When the file is absent or empty nothing changes. The fields keep their defaults or the
		// values from an earlier load.
		if (isFileNonEmpty(fileName)) {
			try {
				File f = new File(fileName);
				FileReader fr = new FileReader(f);
				BufferedReader br = new BufferedReader(fr);
				String currLine = null;
				// Lines are read in order, so a later line with the same prefix overrides an
				// earlier one. Lines with no known prefix are ignored.
				while ((currLine = br.readLine()) != null) {
					if (currLine.startsWith(IP_KEY)) {
						String value = currLine.substring(IP_KEY.length());
						// A value that is not an IP address sets apIp to null instead of keeping
						// the previous value.
						if (StringUtil.isIpAddress(value)) {
							apIp = value;
						} else {
							apIp = null;
						}
						PushLog.getInstance().log(ELogLevel.INFO, 
								"ConfigLoader.loadConfig ap ip=" + apIp);
					} else if (currLine.startsWith(LOG_KEY)) {
						String value = currLine.substring(LOG_KEY.length());
						// Only the exact text "true" turns the option on. "True" or " true" gives
						// false, and the test flag follows the same rule.
						printLog = value.equals("true");
						PushLog.getInstance().log(ELogLevel.INFO, 
								"ConfigLoader.loadConfig print log=" + printLog);
					} else if (currLine.startsWith(TEST_KEY)) {
						String value = currLine.substring(TEST_KEY.length());
						testMode = value.equals("true");
						PushLog.getInstance().log(ELogLevel.INFO, 
								"ConfigLoader.loadConfig test=" + testMode);
					}
				}
			} catch (Throwable e) {
				Log.e("PushSDK", 
						"loadConfig.readSDFile exception, " + e);
			}
		} else {
			Log.i("PushSDK", 
					"loadConfig.readSDFile file not exist");
		}
	}

	public static String getApIp() {
		return apIp;
	}

	public static boolean isPrintLog() {
		return printLog;
	}

	private static boolean isTestMode() {
		return testMode;
	}
}
