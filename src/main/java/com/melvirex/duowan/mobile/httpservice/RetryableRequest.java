/*
 * A request whose retry count is set by the caller instead of a fixed default.
 */
package com.melvirex.duowan.mobile.httpservice;

public class RetryableRequest extends RequestBase {
    public RetryableRequest(String url, YyHttpRequestWrapper.YyHttpRequestPriority priority, int retryCount) {
        this.url = url;
        this.priority = priority;
        this.retryCount = retryCount;
    }
}
