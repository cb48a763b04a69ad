/*
 * Lists integer result codes: 0 for success, -1 for an unknown error, 10001 for a bad request
 * parameter, and five-digit codes grouped by hundreds, with 200xx for session and permission
 * errors, 201xx for live-session errors and 202xx for video errors.
 */
package com.yy.wewatch.constants;

/**
 * 错误码
 */
public final class ErrorCodes {

    /**
     * 成功
     */
    public static final int success = 0;


    /**
     * 请求参数错误
     */
    public static final int invalidParam = 10001;

    /**
     * 会话错误
     */
    public static final int sessionExpired = 20001;
    public static final int notLoggedIn = 20002;
    public static final int forbidden = 20003;

    /**
     * 直播相关错误
     */
    public static final int liveNotStarted = 20101;
    /**
     * The live-session codes run without gaps from 20101 to 20110, and the video codes below run
     * from 20201 to 20209.
     */
    public static final int liveEnded = 20102;
    public static final int liveBanned = 20103;
    public static final int chatClosed = 20104;
    public static final int commentLimit = 20105;
    public static final int likeLimit = 20106;
    public static final int shareLimit = 20107;
    public static final int followLimit = 20108;
    public static final int uploadFailed = 20109;
    public static final int rateLimited = 20110;

    /**
     * 视频相关错误
     */
    public static final int videoNotFound = 20201;
    public static final int videoBusy = 20202;
    public static final int snapshotFailed = 20203;
    public static final int bulletinFailed = 20204;
    public static final int adFailed = 20205;
    public static final int ownerMismatch = 20206;
    public static final int streamOffline = 20207;
    public static final int streamError = 20208;
    public static final int quotaExceeded = 20209;

    /**
     * 未知错误
     **/
    public static final int unknownError = -1;

}
