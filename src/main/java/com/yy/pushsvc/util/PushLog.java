/*
 * Keeps a single process-wide logger that sends each message to Logcat when SdkInitializer allows
 * printing, and also appends it with a timestamp to a file once init has opened one. Until init
 * succeeds, logReady stays false and only Logcat output happens. log is synchronized, so the line
 * counter, the rotation check and the file write run as one step for each call. The file is
 * rotated into a backup once MAX_LOG_LINES lines have been written, or at init when it is over 1
 * MiB.
 */
package com.yy.pushsvc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yy.pushsvc.PushFileLogger;
import com.yy.pushsvc.SdkInitializer;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Push 日志处理
 */
public final class PushLog {
    /** 最大保存日志次数10000 */
    private static int MAX_LOG_LINES = 10 * 1000;

    /** 当前写的日志log文件夹 */
    private String logDir = null;

    /** 是否开始写日志 */
    private boolean logReady = false;

    /** 当前写日志的writer */
    private FileWriter logWriter = null;

    /** 当前的日志为第几行 */
    private int linesWritten = 0;

    /** 上下文 */
    private Context context = null;

    /** 日志tag */
    private String tagPrefix = "";

    /** 日志单例对象 */
    private static PushLog INSTANCE = new PushLog();

    /**
     * @return 日志单例对象
     */
    public static PushLog getInstance() {
        return INSTANCE;
    }

    /**
     * Log消息
     * @param level 日志等级
     * @param msg 日志消息
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized void log(ELogLevel level, String msg) {
        // Console output depends only on the SDK print flag and is independent of whether file
        // logging is ready.
        if (SdkInitializer.isPrintLog()) {
            switch (level) {
                case INFO:
                    Log.i("PushLog", tagPrefix + "(I) " + msg);
                    break;
                case DEBUG:
                    Log.d("PushLog", tagPrefix + "(D) " + msg);
                    break;
                case ERROR:
                    Log.e("PushLog", tagPrefix + "(E) " + msg);
                    break;
                case WARN:
                    Log.w("PushLog", tagPrefix + "(W) " + msg);
                    break;
                case VERBOSE:
                    Log.v("PushLog", tagPrefix + "(V) " + msg);
                    break;
                default:
                    break;
            }
        }

        if (logReady) {
            try {
                // Rotation is checked before each write, so the 10000th line lands in the old file
                // and the next call starts a fresh one.
                rotateLog(false);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateTime = sdf.format(new Date());
                String message = dateTime + " " + msg + "\n";
                logWriter.write(message);
                // Flushing after each line keeps the file current even if the process dies, at the
                // cost of one write per message.
                logWriter.flush();
                linesWritten++;
            } catch (Exception e) {
                // File-write errors are reported only to Logcat; the line counter is not advanced
                // for a failed write.
                Log.e("PushLog", e.getMessage() + "");
            }
        }
    }

    /**
     * @return 默认日志目录
     */
    private static String getDefaultLogDir() {
        return PushFileLogger.getInstance().getLogDir();
    }

    /**
     * 设置日志目录
     * @param dir 日志目录
     */
    private void setLogDir(String dir) {
        logDir = dir;
    }

    /**
     * @param context 上下文
     */
    public void init(Context context) {
        logDir = PushFileLogger.getInstance().getLogDir();
        this.context = context;

        // The tag uses the text after the last dot of each name, e.g. package "com.example.app"
        // with activity "com.example.app.MainActivity" gives "[app/MainActivity]".
        String packageName = this.context.getPackageName();
        String activityName = PushUtils.getMainActivityName(this.context);
        activityName = activityName.substring(activityName.lastIndexOf(".") + 1, activityName.length());
        packageName = packageName.substring(packageName.lastIndexOf(".") + 1, packageName.length());
        tagPrefix = "[" + packageName + "/" + activityName + "]";

        // File logging is enabled only when external storage reports MEDIA_MOUNTED and a log
        // directory is known; otherwise logReady stays false.
        if (isExternalStorageMounted() && logDir != null) {
            try {
                String logPath = logDir + File.separator + "pushsvc_log.txt";
                final File logFile = new File(logPath);
                final File logFileParent = logFile.getParentFile();
                if (!logFileParent.exists()) {
                    logFileParent.mkdirs();
                }
                // A file over 1024 * 1024 = 1048576 bytes is moved to the backup before appending,
                // which bounds the size carried over between runs.
                if (logFile.length() > 1024 * 1024) {
                    rotateLog(true);
                }
                logFile.createNewFile();
                Log.i("PushLog", "log to : " + logFile.getPath());
                // Opened in append mode so earlier lines in an existing file are kept.
                logWriter = new FileWriter(logFile, true);
                logReady = true;
                // Written through log itself, so it also tests the new writer and counts as the
                // first line.
                log(ELogLevel.INFO, "---- log start ----");
            } catch (Exception e) {
                Log.e("PushLog", e.getMessage());
            }
        }
    }

    /**
     * @return 外部存储是否存在SDcard
     */
    private static boolean isExternalStorageMounted() {
        boolean result;

        try {
            // Any exception while reading the storage state is treated as not mounted.
            result = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * 从新 log旋转
     * @param force 是否从新旋转
     */
    private void rotateLog(boolean force) {
        // force lets init rotate on file size, whereas normal calls rotate only on the line count.
        if (force ||  linesWritten >= MAX_LOG_LINES) {
            try {
                // 初始化时writer尚未创建
                if (logWriter != null) {
                    logWriter.close();
                }

                String currentLogFullPath = logDir + File.separator + LogDirStore.getInstance().getSourceLog();
                String backupLogFullPath = logDir + File.separator + LogDirStore.getInstance().getBackupLog();
                final File currentLogFile = new File(currentLogFullPath);
                final File backupLogFile = new File(backupLogFullPath);
                // The backup is deleted first so the rename always replaces it, leaving at most
                // one old generation.
                if (backupLogFile.exists()) {
                    backupLogFile.delete();
                }
                currentLogFile.renameTo(backupLogFile);
                currentLogFile.createNewFile();
                logWriter = new FileWriter(currentLogFile);
            } catch (Exception e) {
            } finally {
                // The counter is reset even when rotation fails, so a failing rotation is retried
                // only after another MAX_LOG_LINES lines.
                linesWritten = 0;
            }
        }
    }

    /** 私有构造函数，单例 */
    private PushLog() {}

    /**
     * Push log 等级
     */
    public enum ELogLevel {
        /**
         * The level selects only the Logcat priority and tag letter; the file line carries just
         * the timestamp and message.
         */
        INFO, DEBUG, ERROR, WARN, VERBOSE;
    }
}
