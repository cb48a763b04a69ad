/*
 * Base for runnable update tasks. It holds the update task and the dispatcher, and postTask passes
 * runnables to that dispatcher.
 */
package com.yy.yyappupdate.query;

import com.yy.yyappupdate.UpdateTask;

abstract class BaseTask implements Runnable {
    UpdateTask config;
    MainDispatcher dispatcher;

    public BaseTask(UpdateTask task, MainDispatcher dispatcher) {
        this.config = task;
        this.dispatcher = dispatcher;
    }

    protected final void postTask(Runnable runnable) {
        this.dispatcher.post(runnable);
    }
}
