/*
 * Keeps one static level and one static file writer shared by every caller, and init swaps both.
 * Each message goes to logcat under the tag YYPlayer and, when a file is open, is appended to it
 * as a timestamped line. Lines are buffered, so they reach the file only when the buffer fills or
 * on flush, which releasePlayer calls.
 */
package com.zalsaza.playersdk.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The player's log: to logcat, and to a file once initPlayerLog has named one. */
public class YYPlayerLog {
    private static final String TAG = "YYPlayer";
    private static int sLevel = Log.DEBUG;
    private static Writer sWriter;

    /** level: the lowest android.util.Log priority written. */
    public static synchronized void init(String dir, String fileName, boolean toFile, int level) {
        sLevel = level;
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException e) {
                Log.e(TAG, "close log: " + e);
            }
            // The old writer is dropped even if closing it fails.
            sWriter = null;
        }
        if (toFile) {
            try {
                // A failure to create the directory or open the file is only logged, which leaves
                // file output off while logcat carries on.
                new File(dir).mkdirs();
                sWriter = new BufferedWriter(new FileWriter(new File(dir, fileName), true));
            } catch (IOException e) {
                Log.e(TAG, "open log " + dir + "/" + fileName + ": " + e);
            }
        }
    }

    public static void debug(Object tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void error(Object tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static synchronized void flush() {
        if (sWriter != null) {
            try {
                sWriter.flush();
            } catch (IOException e) {
                Log.e(TAG, "flush log: " + e);
            }
        }
    }

    private static synchronized void write(int priority, Object tag, String msg) {
        // Priorities below the level are dropped from both outputs.
        if (priority < sLevel) {
            return;
        }
        // A String tag is used as it is, null becomes YYPlayer, and any other object gives its
        // class name.
        String name = tag instanceof String ? (String) tag : tag == null ? TAG : tag.getClass().getName();
        Log.println(priority, TAG, name + ": " + msg);
        if (sWriter != null) {
            try {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                sWriter.write(time + " " + name + ": " + msg + "\n");
            } catch (IOException e) {
                Log.e(TAG, "write log: " + e);
            }
        }
    }
}
