/*
 * Each call makes a separate cached pool that starts threads on demand and reuses idle ones.
 */
package com.melvirex.duowan.mobile.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {

	private ThreadPools() {
	}

	public static ExecutorService newExecutor() {
		return Executors.newCachedThreadPool();
	}
}
