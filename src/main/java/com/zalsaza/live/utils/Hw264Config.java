/*
 * Decides once per process whether hardware H.264 decoding is used, based on codec availability
 * and two crash-guard time stamps kept in private preferences. setRunTimeStamp writes those stamps
 * around the codec setup, and IsPrevCrashed compares them on the next start.
 */
package com.zalsaza.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.video.H264DecRender;

/**
 * Whether H.264 is decoded in hardware: when a codec is there and the last codec setup did not
 * crash, that is, its first time stamp (written before the setup) is not newer than its second
 * (written after it).
 */
public class Hw264Config {
    /**
     * null until the first doH264ConfigOnce call; after that the answer stays fixed for the
     * process.
     */
    private static Boolean sHw264Enabled;

    private static SharedPreferences preferences() {
        return YCMedia.getInstance().getContext().getSharedPreferences("Hw264Config", Context.MODE_PRIVATE);
    }

    public static synchronized void doH264ConfigOnce() {
        if (sHw264Enabled == null) {
            sHw264Enabled = H264DecRender.IsAvailable() && !IsPrevCrashed();
        }
    }

    public static synchronized boolean isHw264Enabled() {
        doH264ConfigOnce();
        return sHw264Enabled;
    }

    public static boolean IsPrevCrashed() {
        SharedPreferences prefs = preferences();
        // Missing keys read as 0: first 1000 and second 0 means the setup began but never
        // finished, giving true; first 1000 and second 1200 gives false.
        return prefs.getLong(H264DecRender.crashTsFirst, 0) > prefs.getLong(H264DecRender.crashTsSecond, 0);
    }

    public static void setRunTimeStamp(String key, long ms) {
        // commit writes synchronously, so the stamp is stored before a crash in the setup that
        // follows.
        preferences().edit().putLong(key, ms).commit();
    }
}
