/*
 * Describes a file download with its target path, optional backup urls and a paused flag. The
 * public constructor starts it unpaused with one try, and it is queued through the inherited
 * schedule().
 */
package com.melvirex.duowan.mobile.httpservice;

import java.util.List;

public class DownloadRequest extends RequestBase {
    public String filePath;
    public List<String> backupUrls;
    public boolean paused;

    public DownloadRequest(String url, String filePath, YyHttpRequestWrapper.YyHttpRequestPriority priority) {
        this(url, filePath, priority, (byte) 0);
    }

    private DownloadRequest(String url, String filePath, YyHttpRequestWrapper.YyHttpRequestPriority priority, byte marker) {
        this.url = url;
        this.filePath = filePath;
        this.priority = priority;
        this.retryCount = 1;
        this.paused = false;
    }

    private String getTempPath() {
        // A null path stays null, and "a.apk" becomes "a.apk.tmp".
        return this.filePath == null ? null : this.filePath + ".tmp";
    }
}
