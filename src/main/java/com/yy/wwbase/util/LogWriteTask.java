/*
 * Runnable that appends one already formatted log line to the app's log file when it runs on
 * Logger's background executor.
 */
package com.yy.wwbase.util;

import android.util.Log;

final class LogWriteTask implements Runnable {
    final String message;

    LogWriteTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        // The enabled check happens when the task runs, not when it is queued.
        if (LogConfig.isEnabled()) {
            try {
                AppPathUtil.writeLog(AppPathUtil.getLogDir(), Logger.logFileName, message);
            }
            catch (Throwable e) {
                Log.e("YLogs", "writeLogToFile fail, " + e);
            }
        }
    }
}
