/*
 * Contract for submitting tasks, handing out the MainDispatcher used for callbacks, and shutting
 * the dispatcher down.
 */
package com.yy.yyappupdate.query;

public interface TaskDispatcher {
    /**
     * 提交一个任务
     * @param runnable 要执行的任务
     */
    void post(Runnable runnable);

    /**
     * 获取UI线程的Dispatcher
     * @return UI线程的Dispatcher
     */
    MainDispatcher getCallbackDispatcher();

    /**
     * 终止此任务派发器
     */
    void shutdown();
}
