/*
 * Concrete retrying request. A single URL is retried as is, and an array is tried in order
 * starting at index 0.
 */
package com.yy.yyappupdate.http;

/**
 * 带重试机制的http请求任务
 */
public class HttpTask extends RetryHttpTask {

    public HttpTask(String url, HttpCallback listener, TaskExecutor dist) {
        super(url, listener, dist);
    }

    /**
     * 请求失败时依次换用下一个url重试
     * @param url 多个备选url
     * @param listener 回调
     * @param dist 任务运行者
     */
    public HttpTask(String[] url, HttpCallback listener, TaskExecutor dist) {
        super(url, listener, dist);
    }

}
