package com.yy.yyappupdate;

public final class TaskFactory {

    /**
     * 静态工厂方法
     */
    static UpdateTask createTask(long uid, UpdateConfig config) {
        UpdateTask task = new UpdateTask(config);
        // The caller's value is the user id that the query and the reports send; the other
        // query path passes 0, no user.
        task.info.uid = uid;
        task.info.startTime = 0;
        // Starts at state 0, so download and install are refused until a query raises it.
        task.state = 0;

        return task;
    }
}
