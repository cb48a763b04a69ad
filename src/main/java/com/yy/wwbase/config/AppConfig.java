/*
 * Mutable static switches read elsewhere at run time. They are plain public fields, so any code
 * can change them, and readers see the change on their next check.
 */
package com.yy.wwbase.config;

/**
 * Switches read across the app. The YC signalling group is off, so login and live run over HTTP
 * and the media engine; the debug switches are off.
 */
public final class AppConfig {
    /** YC login and SDK: MainActivity, LoginActivity, ResetPasswordActivity, PredictionListener. */
    public static boolean ycEnabled = false;
    public static boolean useYcLogin = false;
    public static boolean ycLoginEnabled = false;
    public static boolean useYCSdk = false;

    /** The signal session instead of the HTTP room: NewLiveActivity, NewPublishActivity, LiveView. */
    public static boolean useSignalSession = false;
    public static boolean useSession = false;
    public static boolean signalEnabled = false;

    /**
     * AppVersion.isDebugBuild returns debug, while AppVersion.isDebug returns isDebug.
     */
    public static boolean debug = false;
    public static boolean isDebug = false;

    /** Chains the heart bubbles of a burst one after another. */
    public static boolean animationEnabled = true;
}
