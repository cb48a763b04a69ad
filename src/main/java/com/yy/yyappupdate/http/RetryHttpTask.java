/*
 * Adds bounded retries to the base task. Each attempt installs a RetryCallback bound to itself. On
 * failure, that callback calls retry, which clones the task, moves the clone to the next backup
 * URL, increments its count and hands it to the executor. The original is never changed, and all
 * clones share the listener, executor and URL array.
 */
package com.yy.yyappupdate.http;

import com.yy.yyappupdate.log.LogFacade;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * 可重试的请求任务
 * 失败时换用下一个备选url，交给执行者重新执行
 */
abstract class RetryHttpTask extends BaseHttpTask {

    /**
     * 最多重试2次
     */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Retries already made along this chain. It grows by one per clone, capping a chain at
     * MAX_RETRY_COUNT retries, which is three attempts in total.
     */
    private int retryCount;

    HttpCallback listener;

    /**
     * 重试任务的执行者
     */
    private TaskExecutor dist;

    /**
     * 备选url列表
     */
    private String[] backupUrls;

    /**
     * Index into backupUrls of the URL this attempt uses.
     */
    private int backupIndex;

    /**
     * 创建一个HttpTask，添加监听者
     * @param url 请求地址
     * @param listener 请求回调类
     * @param dist 使用哪个执行者执行重试
     */
    public RetryHttpTask(String url, HttpCallback listener, TaskExecutor dist) {
        super(url);
        this.listener = listener;
        this.dist = dist;
    }

    /**
     * 创建多个域名可用的
     * @param url
     * @param listener
     */
    public RetryHttpTask(String[] url, HttpCallback listener, TaskExecutor dist) {
        // The first URL serves the first attempt; a null or empty array throws here.
        this(url[0], listener, dist);
        backupUrls = url;
        backupIndex = 0;
    }

    /**
     * 使用RetryCallback处理响应，失败时重试
     */
    @Override
    void prepareConnection(HttpURLConnection conn) throws IOException {
        // Creating a new callback each time binds it to this instance. A clone's copied callback
        // would otherwise still point at the task it was copied from.
        callback = new RetryCallback(this, (byte) 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" mRetryCount=").append(retryCount);
        sb.append(" mBackupUrls=").append(Arrays.toString(backupUrls));
        return sb.toString();
    }

    /**
     * 将重试的请求交给执行者执行
     * @return 是否能重试
     */
    final boolean retry() {
        // With no executor there is nowhere to run a clone, so a null dist disables retries.
        if (retryCount >= MAX_RETRY_COUNT || dist == null) {
            LogFacade.error("stop retry http connect, this=" + toString());
            return false;
        }
        RetryHttpTask retryTask = (RetryHttpTask)cloneTask();
        boolean isRetry = retryTask != null;
        if (isRetry) {
            if (retryTask.backupUrls != null) {
                // Example with three URLs: attempts use indexes 0, 1 and 2, then the count reaches
                // 2 and retry stops. With two URLs they use 0, 1, 0.
                retryTask.backupIndex = nextIndex(
                        retryTask.backupIndex, retryTask.backupUrls.length);
                retryTask.url = retryTask.backupUrls[retryTask.backupIndex];
            }
            retryTask.retryCount++;
            // Runs on the pool if one exists, otherwise inline on this thread.
            dist.execute(retryTask);
        }
        return isRetry;
    }

    /**
     * 切换到下一个备选url
     * @param task 重试的任务，可访问域名数组
     */
    private static void advanceBackup(RetryHttpTask task) {
        if (task.backupUrls != null) {
            task.backupIndex = nextIndex(task.backupIndex, task.backupUrls.length);
            task.url = task.backupUrls[task.backupIndex];
        }
    }

    /**
     * next = (index + 1) % len
     * @param index 当前url下标
     * @param len 备选url数量
     * @return 下一个url下标
     */
    private static int nextIndex(int index, int len) {
        // Wraps to 0 past the end: with len 3, index 2 gives 0.
        return (index + 1) == len ? 0 : (index + 1);
    }
}
