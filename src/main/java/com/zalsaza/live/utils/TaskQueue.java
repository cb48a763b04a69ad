/*
 * Schedules native media-engine tasks and runs each through NativeMediaEngine by its id. Tasks go
 * either to one handler thread, optionally delayed, or to a fixed pool of ten threads. startQueue
 * must come before any put or cancel call, because it creates the handler, the executor and the
 * cancel list. Cancelling works by id: cancelTask records the id, and each RunningTask checks that
 * shared list just before it runs.
 */
package com.zalsaza.live.utils;

import com.yy.wwbase.util.Logger;
import com.zalsaza.live.NativeMediaEngine;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskQueue
{
    public TaskQueue()
    {
        Logger.debug(this, "TaskQueue Inited");
    }

    // working thread
    private HandlerThread mThread = null;
    // handler bound to the working thread; posted tasks run there, optionally delayed
    private Handler mHandler = null;
    // executor to run a pool of tasks simultaneously
    private ExecutorService mExecutor = null;
    List<Long> mCancelList = null;

    public void startQueue()
    {
        mThread = new HandlerThread("TaskQueue working thread");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mExecutor = Executors.newFixedThreadPool(10);
        // Synchronized because callers add ids while the handler thread and the pool threads check
        // and remove them.
        mCancelList = Collections.synchronizedList(new ArrayList<Long>());
        Logger.info(this, "TaskQueue started");
    }

    public void release()
    {
        if (mThread != null)
        {
            Logger.debug(this, "java-TaskQueue thread quit!!!!!");
            mThread.quit();
            mThread = null;
        }
        mHandler = null;
        if(null!=mExecutor){
            mExecutor.shutdown();

            // Spins until every task already submitted to the pool has finished, so release blocks
            // its caller until then.
            while (!mExecutor.isTerminated()) {
            }
        }
        Logger.info(this, "TaskQueue released");
    }

    // Wrap the native task in a RunningTask and post it to the working thread after the given delay
    public void putToQueue(long id, int callback, int context, int priority, int millis)
    {
        mHandler.postDelayed(new RunningTask(this, id, callback, context, priority), millis);
    }

    public void putToExecutor(long id, int callback, int context, int priority){
        mExecutor.execute(new RunningTask(this, id, callback, context, priority));
    }

    public void cancelTask(long id)
    {
        Logger.debug(this, "Cancel task %d", id);
        mCancelList.add(id);
    }

    /**
     * Only the id reaches the native engine.
     */
    final void RunTask(long id, int callback, int context, int priority) {
        NativeMediaEngine.runTask(id);
    }
}
