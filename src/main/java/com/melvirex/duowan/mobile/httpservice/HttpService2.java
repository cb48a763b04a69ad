/*
 * A singleton background worker that owns three TaskSchedulers, built and started on the worker's
 * looper in onStart. Every message posted to the worker is offered to all three schedulers. Each
 * scheduler acts only on the request class and cancel class it was built with, matched by exact
 * class. Stopping the worker shuts down each scheduler's executor.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.util.Log;

public class HttpService2 extends BackgroundWorker {
    private TaskScheduler downloadScheduler = null;
    private TaskScheduler retryScheduler = null;
    private TaskScheduler fileScheduler = null;
    private static final HttpService2 INSTANCE = new HttpService2();
    private static final String TAG = "YyHttpService";

    /**
     * RequestBase.schedule() goes through here, so start() is called before each request is
     * posted.
     */
    public static HttpService2 ensureLooper() {
        INSTANCE.start();
        return INSTANCE;
    }

    /**
     * Checks only the running tasks of the download and form-submit schedulers for this url,
     * ignoring context. Any exception, such as one before onStart has built the schedulers, reads
     * as false.
     */
    private boolean hasTask(String url) {
        boolean executing = false;
        try {
            if (this.downloadScheduler.isExecuting(url)) {
                executing = true;
            } else if (this.fileScheduler.isExecuting(url)) {
                executing = true;
            }
        } catch (Exception e) {
            executing = false;
        }
        return executing;
    }

    /**
     * Null or empty input gives null, and "a.zip" gives "a.zip.tmp".
     */
    public static String getTempPath(String path) {
        String tempPath = null;
        if (!com.melvirex.duowan.mobile.utils.CollectionUtils.isNullOrEmpty(path)) {
            tempPath = path + ".tmp";
        }
        return tempPath;
    }

    private static void deleteTempFile(String path) {
        if (!com.melvirex.duowan.mobile.utils.CollectionUtils.isNullOrEmpty(path)) {
            com.melvirex.duowan.mobile.utils.FileUtils.deleteFile(getTempPath(path));
        }
    }

    @Override
    protected final void onStart() {
        Log.v("YyHttpService", "doStart");
        this.downloadScheduler = new TaskScheduler(this.looper, DownloadRequest.class, CancelFormFileRequest.class);
        this.downloadScheduler.start();
        this.retryScheduler = new TaskScheduler(this.looper, RetryableRequest.class, CancelPostRequest.class);
        this.retryScheduler.start();
        this.fileScheduler = new TaskScheduler(this.looper, FormSubmitRequest.class, CancelGetRequest.class);
        this.fileScheduler.start();
    }

    @Override
    protected final void onStop() {
        // One try block covers all three stops, so if one of them throws, the schedulers after it
        // are not stopped.
        try {
            Log.v("YyHttpService", "doStop");
            this.downloadScheduler.stop();
            this.retryScheduler.stop();
            this.fileScheduler.stop();
        } catch (Exception e) {
        }
    }

    @Override
    protected final void onMessage(Object message) {
        // One try block covers all three calls, so an exception in an earlier scheduler keeps the
        // message from reaching the later ones.
        try {
            this.downloadScheduler.schedule(message);
            this.retryScheduler.schedule(message);
            this.fileScheduler.schedule(message);
        } catch (Exception e) {
        }
    }
}
