/*
 * Runs posted tasks one at a time, in submission order, on a single worker thread fed by an
 * unbounded queue. It pairs that worker with a MainThreadDispatcher for callbacks.
 */
package com.yy.yyappupdate.query;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TaskDispatcher 类的实现
 */
public final class ThreadPoolDispatcher implements TaskDispatcher {

    private ExecutorService executor;
    private MainDispatcher mainDispatcher = new MainThreadDispatcher();

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public ThreadPoolDispatcher() {
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // allowCoreThreadTimeOut exists only from API 9. On older versions the single thread stays
        // alive while idle; otherwise it exits after 60 idle seconds.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            tpe.allowCoreThreadTimeOut(true);
        }
        executor = tpe;
    }

    @Override
    public final void post(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public final MainDispatcher getCallbackDispatcher() {
        return mainDispatcher;
    }

    @Override
    public final void shutdown() {
        // post must not be called after shutdown, because executor is null by then, and
        // getCallbackDispatcher returns null.
        executor.shutdown();
        executor = null;
        mainDispatcher = null;
    }
}
