package com.yy.yyappupdate;

public final class TaskFactory {

    /**
     * 静态工厂方法
     */
    static UpdateTask createTask(long timeout, UpdateConfig config) {
        UpdateTask task = new UpdateTask(config);
        // The caller's value is the user id that the query and the reports send; the untimed
        // query path passes 0, no user.
        task.info.uid = timeout;
        task.info.startTime = 0;
        // Starts at state 0, so checkUpdate and download are refused until a query raises it.
        task.state = 0;

        return task;
    }
}
