/*
 * Runs one HTTP request over HttpURLConnection on whichever thread calls run, then hands the
 * outcome to the callback field. Subclasses supply prepareConnection, which can add headers and
 * replace callback before the request is sent. run reads callback only after that call. A response
 * of any status goes to onResponse, and an exception from any step goes to onFailure. The
 * connection is disconnected once the callback returns. cloneTask makes the shallow copies used to
 * rerun a task.
 */
package com.yy.yyappupdate.http;

import android.os.Build;

import com.yy.yyappupdate.log.LogFacade;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 针对升级模块的http请求工具类
 * 对于http返回码，设定如果不是200成功，就仍然回调HttpCallback
 * 如果需要重试，继承类在prepareConnection中把callback设为RetryCallback
 */
abstract class BaseHttpTask implements Cloneable, Runnable {

    /**
     * 连接超时60s
     */
    private static final int CONNECT_TIMEOUT_MS = 60000;

    /**
     * Target of the next run; a clone may overwrite it with a different host's URL.
     */
    String url;

    HttpCallback callback;

    public BaseHttpTask(String url) {
        this.url = url;
        callback = null;
    }

    private void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection)urlObj.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            // Zero means no read timeout, so a stalled body read blocks until the connection
            // itself fails.
            conn.setReadTimeout(0);
            // 请求结束后关闭连接，不复用
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                conn.setRequestProperty("Connection", "close");
            }
            // Must come before callback is read, because retrying subclasses install their
            // callback here.
            prepareConnection(conn);
            HttpCallback cb = callback;
            if (cb != null) {
                // getResponseCode performs the request, and the HttpResponseImpl wraps this same
                // connection. The body therefore has to be consumed inside onResponse, before
                // finally disconnects it.
                cb.onResponse(conn.getResponseCode(), new HttpResponseImpl(conn));
            }
        } catch (Exception e) {
            LogFacade.error("Connected Error! Exception:" + e.toString());
            // Reached for a bad URL, a connect or read failure, or anything thrown by
            // prepareConnection or by onResponse itself.
            if (callback != null) {
                callback.onFailure(e.toString());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    abstract void prepareConnection(HttpURLConnection conn) throws IOException;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url=").append(url);
        return sb.toString();
    }

    protected final BaseHttpTask cloneTask() {
        BaseHttpTask ret = null;
        try {
            // Object.clone copies fields shallowly, so the copy shares the listener, executor and
            // URL array with this task. CloneNotSupportedException can't occur because the class
            // implements Cloneable.
            ret = (BaseHttpTask)super.clone();
        } catch (CloneNotSupportedException ignore) { }
        return ret;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return cloneTask();
    }
}
