/*
 * Creates the runnables for update work. Its one public method builds a query task after recording
 * the SDK version on the shared update info; the other factory methods are private.
 */
package com.yy.yyappupdate.query;

import android.content.Context;

import com.yy.yyappupdate.StopCallback;
import com.yy.yyappupdate.UpdateTask;
import com.yy.yyappupdate.callback.ResultListener;
import com.yy.yyappupdate.callback.StatusListener;

import java.util.List;

public final class TaskFactory {
    /**
     * Type codes for the kinds of task; the factory methods here take no type argument.
     */
    public static final int TYPE_QUERY = 0;
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_REPORT = 2;
    public static final int TYPE_CANCEL = 3;

    public static Runnable createQueryTask(
        int sdkVersion, UpdateTask task, MainDispatcher dispatcher, ResultListener listener) {
        // Stores the SDK version as text on the shared info before the task runs, so reports
        // filled with fillFrom send it as f, while the query itself uses the int.
        task.info.sdkVersion = Integer.toString(sdkVersion);
        return new QueryTask(sdkVersion, task, dispatcher, listener);
    }

    private static StopCallback createDefaultCallback() {
        return new ActionHolder();
    }

    private static Runnable createDownloadTask(
        UpdateTask paramUpdateTask, MainDispatcher paramMainDispatcher, StatusListener paramStatusListener) {
        return new InstallTask(paramUpdateTask, paramMainDispatcher, paramStatusListener);
    }

    private static Runnable createStatTask(
        Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4) {
        return new ReportTask(paramContext, paramString1, paramString2, paramString3, paramString4);
    }

    private static Runnable createUrlTask(String paramString, List<String> paramList) {
        return new LogWriter(paramString, paramList);
    }
}
