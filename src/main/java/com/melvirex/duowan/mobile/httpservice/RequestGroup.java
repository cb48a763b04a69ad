/*
 * Groups HttpTask objects that share one request priority; the list starts with capacity 8 and
 * grows as tasks are added.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.YyHttpRequestPriority;

import java.util.ArrayList;

public final class RequestGroup
{
	YyHttpRequestPriority priority;

	ArrayList<HttpTask> requests;

	public RequestGroup(YyHttpRequestPriority priority)
	{
		this.priority = priority;
		this.requests = new ArrayList<HttpTask>(8);
	}

	private YyHttpRequestPriority getPriority()
	{
		return priority;
	}

	private ArrayList<HttpTask> getRequests()
	{
		return requests;
	}
}
