/*
 * Posts each Runnable to a Handler bound to the main Looper, so listener callbacks run on the
 * Android UI thread.
 */
package com.yy.yyappupdate.query;

import android.os.Handler;
import android.os.Looper;

/**
 * 提供一个把Runnable派发到UI线程的Dispatcher
 */
final class MainThreadDispatcher implements MainDispatcher {
    private Handler mainHandler;

    MainThreadDispatcher() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void post(Runnable r) {
        mainHandler.post(r);
    }
}
