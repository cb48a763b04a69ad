/*
 * Wraps one cached pool created with the object. submit hands a task to the pool and does not keep
 * the returned Future.
 */
package com.privonix.smartdns;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* runs the queries of the resolver on its own threads */
public final class TaskExecutor {
	ExecutorService executor;

	TaskExecutor() {
		executor = Executors.newCachedThreadPool();
	}

	public final void submit(Runnable task) {
		executor.submit(task);
	}
}
