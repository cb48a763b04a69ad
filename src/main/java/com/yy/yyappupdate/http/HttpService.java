/*
 * Single shared runner for update HTTP tasks. Async calls lazily create a one-thread pool on first
 * use and queue tasks on it, so requests run one at a time in submission order. Sync calls run the
 * task on the caller's thread. The service is also the TaskExecutor passed to every task, so
 * retries go to the pool if one exists and otherwise run inline.
 */
package com.yy.yyappupdate.http;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 简单的http访问
 * 包括带重试机制的HttpTask，以及DownloadTask
 * 可以选择同步或者异步方式放置到指定线程池中执行
 */
public enum HttpService implements TaskExecutor {

    INSTANCE;

    /**
     * Null until the first async call and again after shutdown; execute checks it to choose
     * between the pool and inline execution.
     */
    private ExecutorService executor;

    /**
     * 初始化http service的线程池
     * 当传入executorService为null，使用core size和max size都为1的默认线程池
     * @param executorService 线程池
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void init(ExecutorService executorService) {
        if (executorService == null) {
            // One thread with an unbounded queue, so submissions wait instead of being rejected
            // for lack of capacity.
            ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Lets the idle thread exit after 60 seconds instead of living forever; older
                // platform versions keep it alive.
                threadPool.allowCoreThreadTimeOut(true);
            }
            executor = threadPool;
        } else {
            executor = executorService;
        }
    }

    private void shutdown() {
        if (executor != null) {
            executor.shutdown();
            // Clearing the field makes later retries run inline and makes the next async call
            // build a fresh pool.
            executor = null;
        }
    }

    @Override
    public final void execute(Runnable r) {
        if (executor == null) {
            // Inline execution means a retry started from a callback nests inside the failing
            // attempt on the same thread.
            r.run();
        } else {
            executor.execute(r);
        }
    }

    public final void requestAsync(String[] url, HttpCallback listener) {
        if (executor == null) {
            init(null);
        }
        // The array must hold at least one URL, because the task reads url[0] in its constructor,
        // here on the caller's thread.
        executor.execute(new HttpTask(url, listener, this));
    }

    public final void downloadAsync(String[] url, String apkPath, HttpCallback listener) {
        if (executor == null) {
            init(null);
        }
        executor.execute(new DownloadTask(url, apkPath, listener, this));
    }

    public final void request(String url, HttpCallback listener) {
        HttpTask task = new HttpTask(url, listener, this);
        task.run();
    }

    public final void requestSync(String[] url, HttpCallback listener) {
        HttpTask task = new HttpTask(url, listener, this);
        task.run();
    }

    public final void downloadSync(String[] url, String apkPath, HttpCallback listener) {
        DownloadTask downloadTask = new DownloadTask(url, apkPath, listener, this);
        downloadTask.run();
    }
}
