package com.yy.wewatch.constants;

/**
 * 请求码
 */
public final class RequestCodes {

    /**
     * 图片请求码
     */
    public static final int photoRequest = 1111;

    /**摄像头请求码*/
    public static final int  cameraRequest = 1112;
}
