package com.yy.yyappupdate.query;

/**
 * Dispatcher of UI thread
 */
public interface MainDispatcher {
    /**
     * Dispatch a task to UI thread
     *
     * @param r task to dispatch
     */
    void post(Runnable r);
}
