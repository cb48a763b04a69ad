/*
 * Single shared entry point that drives an app update through query, download and install, each
 * run as a task posted to a thread-pool dispatcher, with listener callbacks routed through its
 * callback dispatcher. init must come first: it stores the config, builds the dispatcher and the
 * one TaskController, starts logging, and posts a report when the configured version equals the
 * stored target version. Each query replaces the current UpdateTask with one at state 0. download
 * and install then check that task's state, needing at least 1 and 2 respectively, so they refuse
 * until the task has been advanced. release tears down logging and the dispatcher and clears
 * config, after which guarded calls throw.
 */
package com.yy.yyappupdate;

import com.yy.yyappupdate.callback.DownloadListener;
import com.yy.yyappupdate.callback.ResultListener;
import com.yy.yyappupdate.callback.StatusListener;
import com.yy.yyappupdate.log.LogFacade;
import com.yy.yyappupdate.log.ULogImpl;
import com.yy.yyappupdate.query.ActionHolder;
import com.yy.yyappupdate.query.DownloadTask;
import com.yy.yyappupdate.query.InstallTask;
import com.yy.yyappupdate.query.MainDispatcher;
import com.yy.yyappupdate.query.ReportTask;
import com.yy.yyappupdate.query.TaskDispatcher;
import com.yy.yyappupdate.query.ThreadPoolDispatcher;
import com.yy.yyappupdate.util.SharedPrefs;

public enum AppUpdateService {
    INSTANCE;


    /**
     * Set only by reportPreviousUpdate during init, and nothing here resets it.
     */
    private boolean previousUpdateFound = false;
    public boolean isDebug;
    public String debugHost;
    private UpdateConfig config;
    private TaskDispatcher dispatcher;
    /**
     * The current task; each query overwrites it and clearTask nulls it, and checkRequestState
     * reads its state field.
     */
    private UpdateTask task;
    private TaskController taskController; // 只有一个, 为了能取消


    /**
     * Get the singleton instance
     */
    @Deprecated
    public static AppUpdateService getInstance() {
        return INSTANCE;
    }

    /**
     * 基本初始化, 需要传入参数
     *
     * @param config 参数设置
     */
    public final void init(UpdateConfig config) {
        // Rejected before any field is touched, so a failed call leaves the earlier setup in
        // place.
        if (config == null) {
            throw new IllegalArgumentException("config is null!");
        }
        this.config = config;
        this.isDebug = this.config.isDebug;
        this.debugHost = this.config.debugHost;
        // Built before the log init and the report below, because both post work onto this
        // dispatcher.
        this.dispatcher = new ThreadPoolDispatcher();
        this.taskController = new TaskController(dispatcher);

        // Init log(ULog)
        ULogImpl.INSTANCE.init(this.config.cacheDir, this.config.logger, this.dispatcher);

        // So just do nothing if version is not equal
        String oldVer = new SharedPrefs(this.config.context).getString("pref_target_ver");
        // If nothing is stored under the key, the stored value is null and equalsIgnoreCase
        // returns false, so no report is posted.
        if (this.config.sourceVersion.equalsIgnoreCase(oldVer)) {
            reportPreviousUpdate();
        }
    }

    /**
     * Always returns true once configured; the new task starts at state 0, so a download called
     * right after is refused.
     */
    public final boolean startQuery(long uid, ResultListener listener) {
        // pre-check
        ensureConfigured();

        // Passes the caller's uid, whereas startTask passes 0.
        task = TaskFactory.createTask(uid, config);
        Runnable queryTask = com.yy.yyappupdate.query.TaskFactory.createQueryTask(3, task, dispatcher.getCallbackDispatcher(), listener);
        dispatcher.post(queryTask);
        return true;
    }

    private void startTask(ResultListener listener) {
        // pre-check
        ensureConfigured();

        task = TaskFactory.createTask(0, config);
        // 使用dispatcher需要 包一层Runnable
        Runnable queryTask = com.yy.yyappupdate.query.TaskFactory.createQueryTask(1, task, dispatcher.getCallbackDispatcher(), listener);
        dispatcher.post(queryTask);
    }

    @Deprecated
    private boolean startWithCallback(DownloadListener listener, StopCallback callback) {
        // Only an ActionHolder can receive the stop action; any other callback is left untouched.
        if (callback instanceof ActionHolder) {
            ((ActionHolder) callback).action = new ServiceStopCallback(this);  // 设置停止操作
        }

        // 开始
        download(listener);

        return true;
    }

    /**
     * 下载更新
     */
    public final boolean download(DownloadListener listener) {
        // 检验状态, 不满足返回false
        ensureConfigured();  // pre-check
        if (!checkRequestState(1)) {
            return false;
        }

        // Each field is read once into a local, so the cancel, the assignment and the post all use
        // the same controller and task.
        TaskController taskController = this.taskController;
        UpdateTask task = this.task;
        // Cancels the earlier DownloadTask before its reference is overwritten; after the
        // overwrite it could no longer be reached to cancel.
        taskController.cancel();
        taskController.task = new DownloadTask(task, taskController.dispatcher.getCallbackDispatcher(), listener);
        taskController.dispatcher.post(taskController.task);

        return true;
    }


    /**
     * 强制停止所有操作
     */
    public final void stop() {
        // Cancels only the controller's download; query, install and report tasks already posted
        // are not touched.
        taskController.cancel();
    }

    public final boolean install(StatusListener listener) {
        ensureConfigured();  // pre-check
        // One level above download's threshold, e.g. a task at state 1 may download but install
        // returns false.
        if (!checkRequestState(2)) {
            return false;
        }

        UpdateTask task = this.task;
        MainDispatcher callbackDispatcher = dispatcher.getCallbackDispatcher();
        InstallTask installTask = new InstallTask(task, callbackDispatcher,
                listener);

        dispatcher.post(installTask);

        return true;
    }

    /**
     * Clear the task for next query (if exists)
     */
    public final void clearTask() {
        // Throws before init or after release rather than silently clearing.
        ensureConfigured();
        task = null;
    }

    public final void release() {
        LogFacade.info("----AppUpdateService End----");
        ULogImpl.INSTANCE.flush();
        ULogImpl.INSTANCE.release();
        // Nulling config makes every later ensureConfigured call throw IllegalStateException.
        dispatcher.shutdown();
        dispatcher = null;
        config = null;
    }


    @Deprecated
    private static StopCallback createDefaultCallback() {
        return new ActionHolder();
    }

    /**
     * Relies on config and dispatcher already being set, so it is only called at the end of init.
     */
    private void reportPreviousUpdate() {
        // Marks that a previous update of this version was found, which is what isPreviousUpdateFound
        // reports.
        previousUpdateFound = true;

        // Report the previous update of this version asynchronously
        Runnable task = new ReportTask(config.context, config.uniqueId, config.productId, config.secretKey,
                config.channel);
        dispatcher.post(task);
    }

    private void ensureConfigured() {
        if (config == null) {
            throw new IllegalStateException("AppUpdateServices must init with config first!");
        }
    }

    /**
     * 检查状态匹配, 进行是否可以进行下一步操作的标注
     */
    private boolean checkRequestState(int state) {
        if (task == null) {
            LogFacade.error("request is null");
            return false;
        }

        // Example: right after a query the task is at state 0, so download (state 1) logs the
        // error and returns false.
        if (task.state < state) {
            LogFacade.error("request is not satisfied! Is previous task success?");
            return false;
        }

        return true;
    }

    private boolean isPreviousUpdateFound() {
        return previousUpdateFound;
    }
}
