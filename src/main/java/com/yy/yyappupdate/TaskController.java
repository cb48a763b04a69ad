/*
 * Holds the single current DownloadTask and the dispatcher that runs it, so a new download can
 * cancel the previous one first. cancel does nothing until a task is assigned.
 * AppUpdateService.download also assigns and posts through these package-private fields.
 */
package com.yy.yyappupdate;

import com.yy.yyappupdate.callback.DownloadListener;
import com.yy.yyappupdate.query.DownloadTask;
import com.yy.yyappupdate.query.TaskDispatcher;

/**
 * 内部使用, 负责通信
 */
public final class TaskController {

    final TaskDispatcher dispatcher;

    DownloadTask task;

    public TaskController(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 配置生成task, 发送任务
     */
    private void startTask(UpdateTask updateTask, DownloadListener listener) {
        cancel();

        task = new DownloadTask(updateTask,
                dispatcher.getCallbackDispatcher(), listener);

        dispatcher.post(task);
    }

    public final void cancel() {
        if (task != null) {
            task.cancel();
        }
    }
}
