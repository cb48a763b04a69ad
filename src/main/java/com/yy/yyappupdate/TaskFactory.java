package com.yy.yyappupdate;

public final class TaskFactory {

    /**
     * 静态工厂方法
     */
    static UpdateTask createTask(long timeout, UpdateConfig config) {
        UpdateTask task = new UpdateTask(config);
        // A timeout of 0 is used by the untimed query path, while startTimedTask passes the
        // caller's value.
        task.info.timeout = timeout;
        task.info.startTime = 0;
        // Starts at state 0, so checkUpdate and download are refused until a query raises it.
        task.state = 0;

        return task;
    }
}
