/*
 * Stand-in for the Hiido statistics SDK: the statistics API the player SDK reports through. It
 * writes each report to the log instead of sending it to the statistics service.
 */
package com.yy.hiidostatis.api;

import android.util.Log;

public class StatisAPI {

    /** Reports one record of the given act. */
    public void a(String act, n content, boolean realtime, boolean retry) {
        Log.i("StatisAPI", act + " " + content + (realtime ? " realtime" : "") + (retry ? " retry" : ""));
    }
}
