package com.yy.yyappupdate.http;

/**
 * http回调接口
 */
public interface HttpCallback {

    /**
     * 返回
     * @param code http result code
     * @param resp result content
     */
    void onResponse(int code, HttpResponse2 resp);

    /**
     * callback failure
     * @param msg exception string
     */
    void onFailure(String msg);
}
