/*
 * Cancel request identified by a URL plus the name of the form file.
 */
package com.melvirex.duowan.mobile.httpservice;

public class CancelFormFileRequest extends CancelRequestBase
{
    public String fileName;

    private CancelFormFileRequest(String url, String fileName)
    {
        this.url = url;
        this.fileName = fileName;
    }
}
