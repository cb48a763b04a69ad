/*
 * Lazily created singleton that posts delayed Runnables on a caller-supplied Handler and remembers
 * the last one posted for each type string, so it can be cancelled by type.
 */
package com.yy.wwbase.util;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class TaskScheduler {
    private static TaskScheduler instance = null;
    private Map<String /* pendingTaskType */, Runnable /* pendingTask */> pendingTasks = new HashMap<String, Runnable>();

    private static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    private void postTask(String pendingTaskType, long delay, Handler delayHandler, Runnable newTask) {
        delayHandler.postDelayed(newTask, delay);
        // A repeat post with the same type replaces the remembered task, so cancelTask then
        // removes only the newest one. Entries leave the map only through cancelTask, which needs
        // the Handler the task was posted on.
        pendingTasks.put(pendingTaskType, newTask);
    }

    private void cancelTask(final String pendingTaskType, Handler delayHandler) {
        Runnable pendingTask = pendingTasks.get(pendingTaskType);
        if (pendingTask != null) {
            delayHandler.removeCallbacks(pendingTask);
            pendingTasks.remove(pendingTaskType);
        }
    }
}
