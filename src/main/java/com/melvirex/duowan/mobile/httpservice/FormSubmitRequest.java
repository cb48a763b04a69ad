package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.httpservice.YyHttpRequestWrapper.FormEntry;

import java.util.List;

/**
 * Form POST request. fallbackUrls, if set, is used as a list of fallback upload URLs and starts
 * out null.
 */
public class FormSubmitRequest extends com.melvirex.duowan.mobile.httpservice.RequestBase
{
    public List<FormEntry> formEntries;
    public List<String> fallbackUrls;
    public String tag;

    public FormSubmitRequest(String url, List<FormEntry> entries, YyHttpRequestWrapper.YyHttpRequestPriority priority)
    {
        this.url = url;
        this.fallbackUrls = null;
        this.formEntries = entries;
        this.priority = priority;
        // One retry is allowed by default.
        this.retryCount = 1;
    }
}
