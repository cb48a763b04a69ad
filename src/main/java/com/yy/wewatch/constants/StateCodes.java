package com.yy.wewatch.constants;

/**
 * 状态码
 */
public final class StateCodes {

    /**
     * 空闲
     */
    public static final int stateIdle = 0;

    /**
     * 活动
     */
    public static final int stateActive = 1;

    /**
     * 结束
     */
    public static final int stateEnded = 2;

}
