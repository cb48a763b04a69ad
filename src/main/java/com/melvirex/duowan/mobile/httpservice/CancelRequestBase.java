/*
 * Base cancel request holding a URL; cancel logs it and posts this object to the worker returned
 * by HttpService2.ensureLooper().
 */
package com.melvirex.duowan.mobile.httpservice;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public class CancelRequestBase
{
    public String url;

    private void cancel()
    {
        PushLog.getInstance().log(ELogLevel.ERROR,"CancelRequestBase.perform cancel request with url: "+url);
        HttpService2.ensureLooper().post(this);
    }
}
