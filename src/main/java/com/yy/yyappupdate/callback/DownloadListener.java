package com.yy.yyappupdate.callback;

/**
 * 定义下载服务的回调接口
 */
public interface DownloadListener {
    /** 配置文件加载成功了 */
    int CONFIG_OK = 901;
    /** APK已经下载成功 */
    int DOWNLOAD_OK = 902;
    /** APK已经存在，不再重复下载 */
    int ALREADY_DOWNLOADED = 903;

    /** 配置文件加载出错 */
    int ERROR_CONFIG = 1;
    /** 配置文件解析出错 */
    int ERROR_PARSE = 2;
    /** APK下载出错 */
    int ERROR_DOWNLOAD = 3;
    /** 下载的APK校验失败 */
    int ERROR_INVALID = 4;

    /**
     * 下载进度跟踪回调
     * @param total 总大小
     * @param curPos 已经下载的大小
     */
    void onProgress(long total, long curPos);

    /**
     * 下载结果回调
     * @param success 是否成功
     * @param code DOWNLOAD_OK、ALREADY_DOWNLOADED 或者一个ERROR_开头的值
     */
    void onResult(boolean success, int code);
    
    /**
     * 更新信息加载结果的回调
     * @param resCode 结果码，CONFIG_OK或者一个ERROR_开头的值
     * @param apkurl resCode为CONFIG_OK时，此参数为apk下载路径，否则为null
     */
    void onConfigLoaded(int resCode, String apkurl);
}
