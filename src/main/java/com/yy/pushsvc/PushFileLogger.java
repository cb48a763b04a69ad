/*
 * Appends lifecycle and error lines to an info file on external storage for the current package.
 * init builds the paths under the external storage root, then the push tag, then the package name,
 * and creates the root, data/RunningStatus and log directories and info.txt. Logging turns on only
 * when storage is mounted and every step succeeds. Before init, or after a failed init, logStart,
 * logEnd and logError do nothing.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.os.Environment;

import com.yy.pushsvc.util.PushLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class PushFileLogger {
	private static PushFileLogger instance = null;

	private Context context = null;

	private String packageName = null;

	private String rootDir = null;
	private String runningStatusDir = null;
	private String logDir = null;
	private String infoFilePath = null;

	private boolean storageReady = false;
	private boolean loggingEnabled = false;

	private PushFileLogger() {
	}

	public final void init(Context ctx) {
		if (ctx != null) {
			context = ctx;
			packageName = context.getPackageName();
			rootDir = Environment.getExternalStorageDirectory()
					+ File.separator + PushActionParser.getHJPushServiceTag()
					+ File.separator + packageName;
			runningStatusDir = rootDir + "/data/RunningStatus";
			logDir = rootDir + "/log";
			infoFilePath = runningStatusDir + "/info.txt";

			// The && chain stops at the first failure, so later directories are not created and
			// both flags stay false.
			if (isExternalStorageMounted() && ensureDir(rootDir)
					&& ensureDir(runningStatusDir) && ensureDir(logDir)
					&& ensureFile(infoFilePath)) {
				storageReady = true;

				if (storageReady && packageName != null) {
					loggingEnabled = true;
				} else {
					loggingEnabled = false;
				}
			}
		}
	}

	public static PushFileLogger getInstance() {
		if (instance == null) {
			instance = new PushFileLogger();
		}
		return instance;
	}

	private static boolean isExternalStorageMounted() {
		try {
			return Environment.getExternalStorageState().equalsIgnoreCase(
					(Environment.MEDIA_MOUNTED));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean ensureDir(String dirPath) {
		boolean isCreated = true;
		File dir = new File(dirPath);
		// The result of mkdirs is ignored; checking exists again also counts a directory created
		// by someone else in between as success.
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.exists())
				isCreated = false;
		}

		if (!isCreated) {
			PushLog.getInstance().log(PushLog.ELogLevel.WARN, "PushFileHelper.mkdir create dir fail " + dirPath);
		}

		return isCreated;
	}

	private static boolean ensureFile(String path) {
		boolean isCreated = true;
		File file = new File(path);
		// A file that already exists counts as success; an IOException counts as failure.
		if (!file.exists()) {
			try {
				file.createNewFile();
				if (!file.exists()) {
					PushLog.getInstance().log(PushLog.ELogLevel.WARN, "PushFileHelper.createFile create file fail " + path);
					isCreated = false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				isCreated = false;
			}
		}

		return isCreated;
	}

	public final void logStart() {
		if (loggingEnabled) {
			FileWriter info;
			try {
				// Opens in append mode and closes on every call, so lines build up across calls
				// and across runs.
				info = new FileWriter(infoFilePath, true);
				// Whole seconds by integer division: 5999 ms gives "start-5".
				info.write("start-" + System.currentTimeMillis() / 1000 + "\n");
				info.flush();
				info.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void logEnd() {
		if (loggingEnabled) {
			FileWriter info;
			try {
				info = new FileWriter(infoFilePath, true);
				info.write("end-" + System.currentTimeMillis() / 1000 + "\n");
				info.flush();
				info.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void logError(String err) {
		if (loggingEnabled) {
			FileWriter info;
			try {
				info = new FileWriter(infoFilePath, true);
				// Line format is "err-<seconds>-<message>"; a null message is written as "null".
				info.write("err-" + System.currentTimeMillis() / 1000 + "-"
						+ err + "\n");
				info.flush();
				info.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final String getLogDir() {
		return logDir;
	}

	public final String getInfoFilePath() {
		return infoFilePath;
	}
}
