/*
 * Caches the app's version name and version code from PackageManager in static fields and parses
 * version strings. init fills the cache, and the no-argument getters return "" and 0 until it has
 * run. getVersionName(Context) refreshes the cache on every call. The debug checks forward the
 * AppConfig switches.
 */
package com.yy.wwbase.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.yy.wwbase.config.AppConfig;

/**
 * The app's version name and build number (the manifest's versionName and versionCode). The
 * getters without a Context answer what init read; the app's start calls init.
 */
public final class AppVersion {
    private static String versionName = "";
    private static int buildNumber = 0;

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName is stored as "", so getVersionName never returns null.
            versionName = info.versionName == null ? "" : info.versionName;
            buildNumber = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the cache keeps whatever it held, "" and 0 if init never succeeded.
            Logger.error("WW", "AppVersion: no package info " + e);
        }
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getVersionName(Context context) {
        init(context);
        return versionName;
    }

    public static boolean hasBuildNumber() {
        // The count is 0 both before init and after a failed init, so a value of 0 means no build
        // number.
        return buildNumber > 0;
    }

    public static int getBuildNumber() {
        return buildNumber;
    }

    public static boolean isDebug() {
        return AppConfig.isDebug;
    }

    public static boolean isDebugBuild() {
        return AppConfig.debug;
    }

    /**
     * Reads "major.minor.patch"; anything else gives null.
     */
    public static Version parse(String text) {
        String[] parts = text == null ? new String[0] : text.trim().split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            Version version = new Version();
            version.major = Integer.parseInt(parts[0]);
            version.minor = Integer.parseInt(parts[1]);
            // A part like "x" in "1.2.x" throws NumberFormatException here, which becomes null
            // below.
            version.patch = Integer.parseInt(parts[2]);
            return version;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
