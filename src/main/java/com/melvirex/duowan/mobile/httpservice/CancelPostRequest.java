/*
 * Cancel request keyed by URL, with an extra public name field.
 */
package com.melvirex.duowan.mobile.httpservice;

public class CancelPostRequest extends CancelRequestBase
{
    public String name;

    private CancelPostRequest(String url)
    {
        this.url = url;
    }
}
