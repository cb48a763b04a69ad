/*
 * Runs HTTP tasks on a pool of 3 core and up to 6 threads. After each task ends, the pool posts
 * the task object to a result handler, so results reach that handler's thread. TaskScheduler
 * builds this pool with its own bounded queue and sets the handler before it submits anything.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpExecutor extends ThreadPoolExecutor {
    private static final String TAG = "YyHttpService";
    private YyHttpServiceHandler resultHandler = null;

    public HttpExecutor(TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
        // Threads beyond the 3 core ones start only once the given queue is full, and idle extra
        // threads end after 30 units of timeUnit.
        super(3, 6, 30L, timeUnit, blockingQueue);
    }

    private YyHttpServiceHandler getResultHandler() {
        return this.resultHandler;
    }

    public final void setResultHandler(YyHttpServiceHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    protected final void afterExecute(Runnable runnable, Throwable throwable) {
        Log.v("YyHttpService", "afterExecute Enter:");
        super.afterExecute(runnable, throwable);
        try {
            // TaskScheduler submits with submit(task, task), so the FutureTask's result is the
            // HttpTask itself. The future is already done here, so get() returns at once. If the
            // task threw, get() throws an ExecutionException, which is printed and no message is
            // sent.
            HttpTask httpTask = (HttpTask) ((FutureTask) runnable).get();
            // Hand the finished task back to the scheduler's thread
            if (this.resultHandler != null) {
                Message message = this.resultHandler.obtainMessage();
                message.obj = httpTask;
                this.resultHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("YyHttpService", "afterExecute Exit:");
    }
}
