/*
 * Cancel request identified only by the request's URL.
 */
package com.melvirex.duowan.mobile.httpservice;

public class CancelGetRequest extends CancelRequestBase
{
    private CancelGetRequest(String url)
    {
        this.url = url;
    }
}
