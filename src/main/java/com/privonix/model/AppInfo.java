package com.privonix.model;

/**
 * 应用信息结构体
 */
public final class AppInfo {
    /**
     * 应用ID
     */
    public int appId;

    /**
     * 应用版本
     */
    public byte[] appVersion = null;

    /**
     * 日志文件路径
     */
    public byte[] logFilePath = null;

    /**
     * 终端类型
     */
    public long terminalType = 0;

}
