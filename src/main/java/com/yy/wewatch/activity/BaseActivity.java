/*
 * Base activity that keeps two pieces of global state up to date: the tracker's current activity
 * and the application's foreground flag. onResume marks the app foreground, and onStop recomputes
 * the flag from the process list instead of clearing it.
 */
package com.yy.wewatch.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.report.HiidoReporter;

import java.util.List;

public class BaseActivity extends Activity {
    /**
     * Finds this app's process among the running processes and reports whether its importance is
     * foreground; false if it is not listed.
     */
    protected static Boolean isAppInForeground(Context context) {
        // 应用进程处于前台时返回true
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        Boolean isInForeground = false;

        // The loop stops at the first process named after the package; if none matches, the result
        // stays false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                isInForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                break;
            }
        }

        return isInForeground;
    }

    @Override protected void onResume() {
        super.onResume();
        HiidoReporter.onPageResume(this);
        CurrentActivityTracker.currentActivity = this;
        WeWatchApplication.setForeground(true);
    }

    @Override protected void onPause() {
        super.onPause();
        HiidoReporter.onPagePause(this);
        CurrentActivityTracker.currentActivity = null;
    }

    @Override protected void onStop() {
        super.onStop();
        // Recomputing handles switches between the app's own screens: the next activity's onResume
        // runs before this onStop, so the process is still foreground and the flag stays true.
        WeWatchApplication.setForeground(isAppInForeground(WeWatchApplication.getInstance()));
    }
}
