/*
 * Keeps the activity last set through setCurrentActivity in a static field and answers two
 * questions from it. One is whether the app's process runs in the foreground, the other is whether
 * that activity is a publish or live screen. Both answers are false while no activity is set.
 */
package com.yy.wewatch.login;

import android.app.Activity;
import android.app.ActivityManager;

import com.yy.wewatch.activity.NewLiveActivity;
import com.yy.wewatch.activity.NewPublishActivity;

import java.util.Iterator;

public final class CurrentActivityTracker
{
  public static Activity currentActivity = null;

  private static Activity getCurrentActivity()
  {
    return currentActivity;
  }

  public static boolean isAppInForeground()
  {
    if (currentActivity != null)
    {
      // Finds the process named like the app's package and compares its importance with
      // IMPORTANCE_FOREGROUND; if no process matches, the loop ends and false is returned.
      Iterator<ActivityManager.RunningAppProcessInfo> localIterator = ((ActivityManager)currentActivity.getSystemService("activity")).getRunningAppProcesses().iterator();
      while (localIterator.hasNext())
      {
        ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = localIterator.next();
        if (localRunningAppProcessInfo.processName.equals(currentActivity.getPackageName()))
          return localRunningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
      }
    }
    return false;
  }

  public static boolean isInPublishOrLive()
  {
    return (currentActivity != null) && ((currentActivity instanceof NewPublishActivity) || (currentActivity instanceof NewLiveActivity));
  }

  private static void setCurrentActivity(Activity paramActivity)
  {
    currentActivity = paramActivity;
  }
}
