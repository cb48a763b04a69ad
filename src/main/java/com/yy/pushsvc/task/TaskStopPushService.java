/*
 * Pool task that stops the push service and then calls NetworkAccessUtil.destroyPingProcesses, in
 * that order, when the pool runs it.
 */
package com.yy.pushsvc.task;

import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushTask;
import com.yy.pushsvc.PushThreadPool;
import com.yy.pushsvc.util.NetworkAccessUtil;

public final class TaskStopPushService extends PushTask
{
	private static final String TASK_NAME = "TaskStopPushService";

	
	HJPushService pushService = null;

	public TaskStopPushService(PushThreadPool mgr, HJPushService pushSvc)
	{
		// Uses the two-argument PushTask constructor, unlike NetworkCheckTask, which also passes a
		// byte 0.
		super(TASK_NAME, mgr);
		
		Log.e("TaskStopPushService", "TaskStopPushService");
		
		pushService = pushSvc;
	}
	
	@Override
	public final void doWork()
	{
		Log.e("TaskStopPushService", "TaskStopPushService doRun start");

		pushService.doStopService();
		
		NetworkAccessUtil.destroyPingProcesses();
	}
}
