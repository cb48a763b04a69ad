/*
 * Singleton naming where the push log goes: a directory that was set wins, and otherwise the file
 * logger's directory is asked on each call.
 */
package com.yy.pushsvc.util;

import com.yy.pushsvc.PushFileLogger;

/**
 * Where the push log lives: the directory the app gave (PushMgr writes it) or else the file
 * logger's, and the names of the current log and its one backup.
 */
public final class LogDirStore {
	private static final LogDirStore instance = new LogDirStore();

	private String logDir = null;

	public static LogDirStore getInstance() {
		return instance;
	}

	public void setLogDir(String dir) {
		logDir = dir;
	}

	public String getLogDir() {
		// Checked on every call, so setting null makes it fall back to the logger's directory
		// again.
		return logDir != null ? logDir : PushFileLogger.getInstance().getLogDir();
	}

	public String getSourceLog() {
		return "pushsvc_log.txt";
	}

	public String getBackupLog() {
		return "pushsvc_log_bak.txt";
	}
}
