/*
 * Screen and package helpers that read values from the Android framework for a given Context.
 * Screen width and height come from the default display's metrics. The navigation bar height is
 * looked up as a system dimen resource chosen by orientation and screen size. The version code is
 * read from the package manager, and dp values are scaled by the display density.
 */
package com.yy.wewatch.login;

import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public final class ScreenUtil {

    // 获取底部虚拟导航栏高度
    private static int getNavigationBarHeight(Context activity) {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        if (!hasMenuKey && !hasBackKey) {
            // The device does not have a hardware menu key or a hardware back
            // key, so we have a navigation bar
            Resources resources = activity.getResources();
            int orientation = resources.getConfiguration().orientation;
            int resourceId;
            boolean isTablet = isLargeScreen(activity);
            if (isTablet) {
                // Large screens read a separate landscape height resource; on smaller screens the
                // landscape case reads the bar's width resource instead.
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT
                    ? "navigation_bar_height"
                    : "navigation_bar_height_landscape", "dimen", "android");
            } else {
                resourceId = resources.getIdentifier(orientation == Configuration.ORIENTATION_PORTRAIT
                    ? "navigation_bar_height"
                    : "navigation_bar_width", "dimen", "android");
            }
            // getIdentifier returns 0 when the system has no such dimen, in which case the height
            // falls back to 0.
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    // 获取是否是平板
    private static boolean isLargeScreen(Context activity) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE pass, while NORMAL and SMALL
        // do not.
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // 获取屏幕宽度
    public static int getScreenWidth(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Service.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        return metrics.widthPixels;
    }

    // 获取屏幕高度
    private static int getScreenHeight(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Service.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }


    /**
     * 获取应用程序版本号
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * dp转px
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * scale + 0.5f);
    }
}
