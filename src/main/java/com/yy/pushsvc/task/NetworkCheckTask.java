/*
 * Runs on the PushThreadPool to decide, while the push channel is down, whether the current
 * network rejects internet access. On rejection it folds the result into this app's stored access
 * info and syncs the app manager. Then, if the ServiceWatcher service is running, it either stops
 * the push service or schedules a retry. A channel that is already up, or a network that is not
 * rejected, ends the task with no changes.
 */
package com.yy.pushsvc.task;

import com.yy.pushsvc.AppInfo;
import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushTask;
import com.yy.pushsvc.PushThreadPool;
import com.yy.pushsvc.util.AppNetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkStatus;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

import java.util.ArrayList;

/**
 * This task aim to check whether the device can access network, if can not
 * access at all, the session service should be stopped.
 */
public final class NetworkCheckTask extends PushTask
{
	private static final String TASK_NAME = "TaskCheckNetworkAccess";
	
	private HJPushService pushService = null;
	private PushThreadPool taskManager = null;
	
	private String taskLabel = TASK_NAME;
	
	public NetworkCheckTask(PushThreadPool taskMgr, HJPushService pushSvc, String tag)
	{
		super(TASK_NAME, taskMgr, (byte) 0);
		taskManager = taskMgr;
		pushService = pushSvc;
		if (tag != null)
		{
			// Example: tag "boot" gives the label TaskCheckNetworkAccess(boot). The label only
			// feeds log lines; the pool still receives TASK_NAME.
			taskLabel = taskLabel + "(" + tag + ")";
		}
	}
	
	private static String getTaskName()
	{
		return TASK_NAME;
	}
	
	@Override
	public final void doWork()
	{
		// Checked first so that a connected channel never triggers the access probe.
		if (pushService.isChannelUp())
		{
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, taskLabel + " is logined no need to check network");
			return;
		}
		
		NetworkAccessUtil.ENetworkAccess access = NetworkAccessUtil.checkInternetAccess(pushService);
		if (access == NetworkAccessUtil.ENetworkAccess.REJECT)
		{
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, taskLabel + " can not access current network");

			AppInfo appInfo = pushService.getAppInfo(PushUtils.getAppKey(pushService.getApplicationContext()));
			// Merging is skipped for an unknown app or one with no access info yet; the
			// stop-or-retry decision below still runs.
			if (appInfo != null && appInfo.getNetworkAccessInfo() != null)
			{
				NetworkAccessUtil.ENetworkStatus mobileStatus = NetworkAccessUtil.getNetworkStatus(pushService);
				appInfo.mergeNetworkAccessInfo(new AppNetworkAccess(access, mobileStatus));
				pushService.setAppInfo(appInfo);
				pushService.syncAppManager();
			}
			
			if (PushUtils.isServiceRunning(pushService, "com.yy.pushsvc.ServiceWatcher"))
			{
				ArrayList<Integer> appIDList = new ArrayList<Integer>();
				appIDList.add(PushUtils.getAppKey(pushService));
				// The list holds only this app's key. A non-null result leads to the stop path and
				// null leads to a retry.
				if (pushService.getAppManager().getAccessibleApps(appIDList) != null)
				{
					PushLog.getInstance().log(PushLog.ELogLevel.INFO, taskLabel + " stop service");
	
					// disable runs before the stop task is submitted, so it takes effect before
					// the pool runs that task.
					NetworkAccessUtil.disable();
					new TaskStopPushService(taskManager, pushService).submit();
				}
				else
				{
					PushLog.getInstance().log(PushLog.ELogLevel.INFO, taskLabel + " all app can not access to current network");
					pushService.scheduleRetry();
				}
			}
		}
		else
		{
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, taskLabel + " can access current network");
		}
	}
}
