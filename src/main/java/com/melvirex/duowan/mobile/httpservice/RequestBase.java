/*
 * Holds the fields shared by queued HTTP requests. schedule() posts the request to the started
 * HttpService2 worker, whose schedulers pick it up by its exact class.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.yy.pushsvc.util.PushLog;

public class RequestBase {
    public String url;
    public YyHttpRequestWrapper.YyHttpRequestPriority priority;
    public int retryCount;
    public Object contextObject;

    public final void schedule() {
        PushLog.getInstance().log(PushLog.ELogLevel.ERROR, "ScheduleRequestBase.perform schedule request with url: " + this.url);
        HttpService2.ensureLooper().post(this);
    }
}
