/*
 * Looks up the device's Build.MODEL in two per-camera lists; both lists are empty, so both checks
 * always return false.
 */
package com.zalsaza.live.utils;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * Device models whose camera may be held at its highest preview frame rate; none is known yet.
 */
public class MaxFrameRateWhiteList {
    /**
     * Matching uses exact, case-sensitive model strings; the list from Arrays.asList is
     * fixed-size, so models must be added in this literal.
     */
    private static final List<String> sBackCameraModels = Arrays.asList();
    private static final List<String> sFrontCameraModels = Arrays.asList();

    public static boolean isBackCameraForceMaxFrameRateSupported() {
        return sBackCameraModels.contains(Build.MODEL);
    }

    public static boolean isFrontCameraForceMaxFrameRateSupported() {
        return sFrontCameraModels.contains(Build.MODEL);
    }
}
