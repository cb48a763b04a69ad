package com.yy.yyappupdate.callback;

/**
 * 定义安装服务的状态改变回调接口
 */
public interface StatusListener {
    /** 安装包校验失败 */
    int STATUS_INVALID_APK = 1;
    /** 启动安装失败 */
    int STATUS_INSTALL_FAILED = 2;

    /**
     * 状态变更回调
     * @param code 状态码
     */
    void onStatusChanged(int code);
}
