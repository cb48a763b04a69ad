/*
 * Query result type that adds a content string to HttpResultBase.
 */
package com.melvirex.duowan.mobile.httpservice;

public class HttpQueryResult extends HttpResultBase
{
	public String content;
}
