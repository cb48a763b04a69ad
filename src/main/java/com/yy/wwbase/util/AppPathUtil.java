/*
 * Gives the app's folder name and log directory on external storage, and appends text lines to log
 * files. getAppPath returns only the relative part, while getLogDir joins it onto the storage
 * root.
 */
package com.yy.wwbase.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's directory on external storage and the log files in it.
 */
public final class AppPathUtil {
    private static final String APP_PATH = "/WeWatch";

    /**
     * The app directory relative to the external storage root, starting with a separator.
     */
    public static String getAppPath() {
        return APP_PATH;
    }

    public static String getLogDir() {
        // For example, with a root of /storage/emulated/0 this gives
        // /storage/emulated/0/WeWatch/logs.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + APP_PATH + "/logs";
    }

    /**
     * Appends msg as one line to dir/fileName, creating the directory when needed.
     */
    public static void writeLog(String dir, String fileName, String msg) throws IOException {
        File logDir = new File(dir);
        // The mkdirs result is ignored; if the directory cannot be made, opening the file below
        // throws the IOException.
        logDir.mkdirs();
        // The true flag opens the file in append mode, so earlier lines are kept.
        OutputStream out = new FileOutputStream(new File(logDir, fileName), true);
        try {
            out.write((msg + "\n").getBytes("UTF-8"));
        } finally {
            // Closing in finally frees the file even when the write throws.
            out.close();
        }
    }
}
