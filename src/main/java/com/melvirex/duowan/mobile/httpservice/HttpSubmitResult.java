/*
 * Submit result type that adds a response content string.
 */
package com.melvirex.duowan.mobile.httpservice;

public class HttpSubmitResult extends HttpResultBase
{
    public String content;
}
