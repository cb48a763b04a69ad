package com.yy.yyappupdate.query;

import com.yy.yyappupdate.UpdateTask;

/**
 * Base for tasks that share update state and post their results through one dispatcher.
 */
abstract class BaseTask implements Runnable {
    UpdateTask config;
    MainDispatcher executor;

    public BaseTask(UpdateTask paramUpdateTask, MainDispatcher paramMainDispatcher) {
        this.config = paramUpdateTask;
        this.executor = paramMainDispatcher;
    }

    /**
     * Results go through the dispatcher instead of running on the calling thread, so listener
     * callbacks run wherever MainDispatcher runs them.
     */
    protected final void postTask(Runnable paramRunnable) {
        this.executor.post(paramRunnable);
    }
}
