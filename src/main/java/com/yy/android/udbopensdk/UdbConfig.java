/*
 * Enum singleton holding SDK settings. debug starts on, and setDebugAddress keeps it on while
 * replacing host and port. The version getters always return fixed values, and nothing here
 * changes report or appId.
 */
package com.yy.android.udbopensdk;

/**
 * SDK的配置: 应用id, 版本号, 上报开关和调试网关地址.
 * 调试模式下所有请求连接调试地址, 不连接内置的线上网关.
 */
public enum UdbConfig {
    INSTANCE;

    private boolean debug = true;
    private String debugAddress = "127.0.0.1";
    private int debugPort = 18600;
    private boolean report = false;
    private String appId = "YOUR_UDB_APP_ID";

    /**
     * 把SDK指向一个调试网关
     */
    public void setDebugAddress(String address, int port) {
        debug = true;
        debugAddress = address;
        debugPort = port;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugAddress() {
        return debugAddress;
    }

    public int getDebugPort() {
        return debugPort;
    }

    public boolean isReport() {
        return report;
    }

    public String getAppId() {
        return appId;
    }

    public String getVerStr() {
        return "1.0.0";
    }

    public int getVerInt() {
        return 100;
    }

    public String getVerProto() {
        return "2.0";
    }

    public String getVerUDB() {
        return "2";
    }
}
