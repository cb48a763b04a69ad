package com.yy.wewatch.constants;

/**
 * 类型码
 **/
public final class TypeCodes {

    /**
     * 文本
     **/
    public static final int typeText = 1;

    /**
     * 图片
     **/
    public static final int typeImage = 2;

    /**
     * 视频
     **/
    public static final int typeVideo = 3;
}
