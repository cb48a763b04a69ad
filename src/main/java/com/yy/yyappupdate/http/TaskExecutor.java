package com.yy.yyappupdate.http;

/**
 * http任务执行者
 */
interface TaskExecutor {

    /**
     * 执行任务
     * @param runnable 需要执行的任务
     */
    void execute(Runnable runnable);
}
