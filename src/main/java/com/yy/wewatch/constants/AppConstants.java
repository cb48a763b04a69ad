/*
 * Declares static final values used as keys, limits, timeouts, counts and intent action strings;
 * the class has no methods and no mutable state, so every value is fixed at compile time.
 */
package com.yy.wewatch.constants;

/**
 * 系统常量定义
 */
public final class AppConstants {

    /**
     * 应用ID
     */
    public static final String appId = "5624";

    /**
     * Token长度
     */
    public static final int tokenLength = 16;

    /**
     * 短期认证码长度
     */
    public static final int pinLength = 6;

    /**
     * 版本号key
     */
    public static final String versionCodeKey = "versionCode";
    public static final int buildId = 927215176;

    /**
     * 认证类型key
     */
    public static final String verifyTypeKey = "verify_type";

    /**
     * 最大数量
     */
    public static final int maxItemCount = 99;

    /**
     * 最大重连次数
     */
    public static final int maxReconnect = 6;

    /**
     * 断线重连的延迟时间，单位毫秒
     */
    public static final int retryDelayMs = 1000;


    /**
     * 缓存时间
     */
    public static final int cacheHours = 24;

    /**
     * 推送刷新 Action
     */

    public static final String pushRefreshAction = "com.wewatch.push.refresh";


    /**
     * 推送关闭定位 Action
     */
    public static final String pushCloseLocAction = "com.wewatch.push.close.loc";

    /**
     * 推送通知业务类型
     */
    public static final String syncSessInfoAction = "syncSessInfo";
    /**
     * mediaPublishAction is a second business-type value next to syncSessInfoAction, and like it
     * is a plain word rather than a dotted action string like the two above.
     */
    public static final String mediaPublishAction = "mediaPublish";

    /**
     * 缓存时间
     */
    public static final long dayMillis = 1000 * 60 * 60 * 24;

    /**
     * Both network timeouts are 5 * 1000 = 5000 ms and the heartbeat interval is 30 * 1000 = 30000
     * ms. dayMillis above is computed in int as 1000 * 60 * 60 * 24 = 86400000, which fits in int
     * before it is widened to long.
     */
    public static final int readTimeoutMs = 5 * 1000;
    public static final int connectTimeoutMs = 5 * 1000;
    public static final int heartbeatIntervalMs = 30 * 1000;

    public static final int secondsPerMinute = 60;
    public static final int maxPhotoCount = 4;
    public static final int defaultPage = 1;

    public static final String photoPathKey = "photo_path";
}
