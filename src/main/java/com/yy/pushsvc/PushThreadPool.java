/*
 * Runs PushTask instances on one background thread and keeps at most one typed task per type name
 * queued or running. taskStates maps a type name to false while such a task is pending or running
 * and to true once it has finished. execute reads and sets that entry under a lock on the map, and
 * PushTask.run sets it back to true when the task ends. Untyped tasks with a type name are queued
 * without that check. A call with a null task or null type is only logged, and after shutdown
 * execute drops every task.
 */
package com.yy.pushsvc;

import android.util.Log;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程池实现
 *
 */
public final class PushThreadPool {

	/**
	 * Log TAG
	 */
	private static final String TAG = "PushServiceThreadPool";

	/**
	 * Package-visible so that PushTask can lock and update it directly; a missing key means that
	 * type has not been queued yet.
	 */
	TreeMap<String, Boolean> taskStates = new TreeMap<String, Boolean>();

	/**
	 * 执行器
	 */
	private ExecutorService executor;

	/**
	 * 提交任务
	 *
	 * @param task
	 */
	private void submit(PushTask task) {
		execute(task, null);

	}

	/**
	 * 执行任务
	 *
	 * @param task
	 */
	public void execute(PushTask task, String taskType) {
		if (executor.isShutdown() || executor.isTerminated()) {
			PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute thread pool is shutdown, type=" + taskType);
			return;
		}
		PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute start task type=" + taskType);
		// Example with type A: the first typed task finds no entry, stores false and is queued; a
		// second, sent before the first ends, finds false and is refused; once the first finishes
		// the entry is true and the next one is accepted.
		if (task != null && taskType != null && task.isTyped() == true) {
			synchronized (taskStates) {
				PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute start 111");
				Boolean state = null;
				state = taskStates.get(taskType);
				if (null != state) {
					PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute has same task type=" + taskType);
					if (!state.booleanValue()) {
						// 当前正在执行
						PushLog.getInstance().log(ELogLevel.INFO,
								"PushServiceThreadPool.execute can not insert task type=" + taskType);
						return;
					}
					else {
						PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute insert task type=" + taskType);
						taskStates.put(taskType, false);
						if (!executor.isShutdown() && !executor.isTerminated()) {
							executor.execute(task);
						}
						else {
							PushLog.getInstance().log(ELogLevel.INFO,
									"PushServiceThreadPool.execute thread pool is shutdown 22 type=" + taskType);
							return;
						}
					}
				}
				else {
					PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute new task type=" + taskType);
					taskStates.put(taskType, false);
					executor.execute(task);
				}
			}
		}
		else
		if (task != null && taskType != null && task.isTyped() == false) {
			PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute new task type=" + taskType);
			executor.execute(task);
		}
		else {
			PushLog.getInstance().log(ELogLevel.INFO, "PushServiceThreadPool.execute error task type=" + taskType);
		}
	}

	private void taskFinish(String taskType, boolean typed) {
		if (taskType == null || typed == false) {
			return;
		}

		synchronized (taskStates) {
			Log.e(TAG, "PushServiceThreadPool.taskFinish finish task type=" + taskType);
			taskStates.put(taskType, true);
		}
	}

	/**
	 * PushServiceThreadPool构造方法
	 */
	public PushThreadPool() {
		// One worker thread means that every task, typed or not, runs one after another in
		// submission order.
		executor = Executors.newSingleThreadExecutor();

	}

	/**
	 * 关闭
	 */
	public void shutdown() {
		PushLog.getInstance().log(ELogLevel.ERROR, "shutdown !!!");

		// shutdownNow interrupts the running task and discards the queued ones.
		executor.shutdownNow();
	}

	/**
	 * 等待关闭
	 *
	 * @param timeout
	 * @return
	 */
	public boolean awaitShutdown(TimeUnit timeout) {

		boolean shutdown = true;
		try {
			// The wait is one unit of the given TimeUnit, so TimeUnit.SECONDS waits up to one
			// second for termination.
			shutdown = executor.awaitTermination(1, timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return shutdown;
	}
}
