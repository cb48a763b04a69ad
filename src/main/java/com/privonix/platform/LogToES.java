/*
 * Constants for writing logs to external storage: the logcat command, a pattern for file-name
 * stamps and the directory.
 */
package com.privonix.platform;

import java.text.SimpleDateFormat;

/**
 * 日志写到外部存储
 */
public final class LogToES {
    /// dumps the logcat buffer and exits
    static final String LOGCAT_CMD = "logcat -d -v time";

    /**
     * The pattern gives eight date digits, a dash and six time digits.
     */
    static final SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd-HHmmss");

    private static final String LOG_PATH = "/yysdk/logs";

    /// path under the external storage directory
    public static String getLogPath() {
        return LOG_PATH;
    }
}
