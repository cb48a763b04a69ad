package com.yy.yyappupdate.query;

import com.yy.yyappupdate.StopCallback;

/**
 * 定义可停止可取消的动作
 */
interface CancellableAction extends StopCallback {
    /**
     * 取消这个任务
     */
    void cancel();
}
