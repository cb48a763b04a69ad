/*
 * Runnable base class whose subclasses supply doWork, and submit hands the task to its
 * PushThreadPool under its type name. Tasks made with the three-argument constructor are typed.
 * The pool marks their type busy before queuing them, and run's finally block marks it free again
 * in the pool's taskStates, so at most one task per type is pending or running. The finally block
 * clears the busy mark even when doWork throws.
 */
package com.yy.pushsvc;

import android.util.Log;

/**
 * 任务封装实现
 *
 */
public abstract class PushTask implements Runnable {

	/**
	 * LOG TAG
	 */
	private static final String TAG = "PushServiceRunnable";

        private boolean typed = false;
        private String taskType = null;
        
        protected PushThreadPool pool = null;
        
        /**
         * Untyped tasks still need a non-null type name, because the pool only logs and drops
         * tasks whose type is null.
         */
        public PushTask(String taskType, PushThreadPool pool) {
        	this.pool = pool;
        	this.taskType = taskType;
        }
        
	/**
	 * 带类型的任务，同一类型同时只允许一个在执行
	 * 
	 * @param taskType
	 * @param pool
	 */
	public PushTask(String taskType, PushThreadPool pool, byte typedFlag) {
		this.taskType = taskType;
		this.pool = pool;
		typed = true;
	}

	public final boolean isTyped() {
		return typed;
	}

	/**
	 * 执行工作任务
	 */
	public abstract void doWork();

	@Override
	public void run() {

		// The state below is reset even if doWork throws, so that type does not stay blocked.
		try {
		doWork();
		} finally {

                // task finished
                PushThreadPool pool = this.pool;
                String taskType = this.taskType;
                boolean typed = this.typed;
                if (taskType != null && typed) {
                    synchronized (pool.taskStates) {
                        Log.e("PushServiceThreadPool", "PushServiceThreadPool.taskFinish finish task type=" + taskType);
                        pool.taskStates.put(taskType, true);
                    }
                }
		}
	}

        public final void submit() {
            pool.execute(this, this.taskType);
        }
}
