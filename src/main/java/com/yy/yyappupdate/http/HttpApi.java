/*
 * Static entry points that delegate to the HttpService singleton; only request is public. request
 * builds a retrying task for one URL and runs it on the caller's thread. The listener is therefore
 * called before it returns, unless a retry is handed to the service's thread pool.
 */
package com.yy.yyappupdate.http;

/**
 * HttpService的静态调用入口
 */
public final class HttpApi {

    private static void requestAsync(String[] url, HttpCallback listener) {
        HttpService.INSTANCE.requestAsync(url, listener);
    }

    private static void downloadAsync(String[] url, String apk, HttpCallback listener) {
        HttpService.INSTANCE.downloadAsync(url, apk, listener);
    }

    /**
     * 同步http小请求
     * @param url
     * @param listener 失败/成功后回调到listener
     */
    public static void request(String url, HttpCallback listener) {
        HttpService.INSTANCE.request(url, listener);
    }

    private static void requestSync(String[] url, HttpCallback listener) {
        HttpService.INSTANCE.requestSync(url, listener);
    }

    /**
     * 同步下载
     * @param url
     * @param apk
     * @param listener 失败/成功后回调到listener
     */
    private static void downloadSync(String[] url, String apk, HttpCallback listener) {
        HttpService.INSTANCE.downloadSync(url, apk, listener);
    }

}
