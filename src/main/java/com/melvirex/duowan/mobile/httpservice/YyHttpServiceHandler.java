/*
 * Runs on the scheduler's looper and receives each finished task as Message.obj. The task leaves
 * the executing list; a success is reported, and a failure is requeued while retries remain or
 * else reported as final. Either way, the scheduler then starts the next task.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Handler;
import android.os.Message;

import com.melvirex.duowan.mobile.httpservice.HttpResultBase.Result;
import com.melvirex.duowan.mobile.utils.Log2;

public final class YyHttpServiceHandler extends Handler {
	private final static String LOG_TAG = "YyHttpServiceHandler";
	final TaskScheduler taskManager;

	public YyHttpServiceHandler(TaskScheduler scheduler) {
		super(scheduler.looper);
		this.taskManager = scheduler;
	}

	@Override
	public final void handleMessage(Message msg) {
		Log2.verbose(LOG_TAG, "handleMessage Enter:");
		HttpTask task = (HttpTask) msg.obj;
		Log2.verbose(LOG_TAG, "mExecutingTaskList remove:");
		this.taskManager.executingTasks.remove(task);
		if (task.getResult().result == Result.Success) {
			finishTask(task);
		} else {
			retryOrDiscard(task);
		}
		Log2.verbose(LOG_TAG, "handleMessage Exit:");
	}

	private void finishTask(HttpTask task) {
		HttpResultReporter.reportResult(task.getResult());
		this.taskManager.tryExecuteNextTask();
	}

	private void retryOrDiscard(HttpTask task) {
		// A failed task with retries left is appended to its group's queue again and not reported,
		// so listeners hear only its final outcome.
		if (task.getRetryCount() > 0) {
			Log2.debug(LOG_TAG, "retry task %s", task);
			task.retry();
		} else {
			Log2.debug(LOG_TAG, "discard task %s", task);
			HttpResultReporter.reportResult(task.getResult());
		}
		this.taskManager.tryExecuteNextTask();
	}
}
