/*
 * Reports this app's network access to a push service and then decides whether the process should
 * keep running. run reads the access level, wraps it in AppNetworkAccess, and broadcasts it with
 * the app key and package name to the HJPushService action for serviceId, limited to
 * targetPackageName. It then exits the whole process unless packageName is the watcher's own
 * package and the watcher is started.
 */
package com.yy.pushsvc;

import android.content.Intent;

import com.yy.pushsvc.util.AppNetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

final class NetworkAccessTask implements Runnable {
	final ServiceWatcher watcher;
	final int serviceId;
	final String packageName;
	final String targetPackageName;
	NetworkAccessTask(ServiceWatcher watcher, int serviceId, String targetPackageName, String packageName)
	{
		this.watcher = watcher;
		this.serviceId = serviceId;
		this.targetPackageName = targetPackageName;
		this.packageName = packageName;
	}
	
	public void run()
	{
		NetworkAccessUtil.EAppNetworkAccess networkAccess = NetworkAccessUtil.getAppNetworkAccess(watcher.getApplicationContext());
		AppNetworkAccess an = new AppNetworkAccess(networkAccess);
			
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onCheckNetworkAccess appID=" + PushUtils.getAppKey(watcher.getApplicationContext()) + ", net access=" + an.toString());
		
		// With serviceId 5 the action is "com.yy.pushsrv.HJPushService.5". setPackage below
		// restricts delivery to targetPackageName.
		Intent newIntent2 = new Intent(PushActionParser.getHJPushServiceName(serviceId));
		newIntent2.putExtra(PushActionParser.INTENT_TYPE, WatcherActions.GET_NETWORK_ACCESS_RES);
		newIntent2.putExtra(PushActionParser.APP_ID, PushUtils.getAppKey(watcher.getApplicationContext()));
		newIntent2.putExtra(PushActionParser.APP_PACKAGE_NAME, watcher.getApplicationContext().getPackageName());
		newIntent2.putExtra(PushActionParser.NETWORK_ACCESS, an.marshall());	
		newIntent2.setPackage(targetPackageName);
		watcher.sendBroadcast(newIntent2);
		// A null packageName always leads to exit. System.exit(0) ends the process, so ping
		// processes are destroyed first and nothing after run executes.
		if(packageName != null && packageName.equals(watcher.getApplicationContext().getPackageName()) && watcher.started ) {
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onCheckNetworkAccess should not exit, pkg name=" + packageName);
		} else {
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onCheckNetworkAccess should exit, pkg name=" + packageName);
			NetworkAccessUtil.destroyPingProcesses();
			System.exit(0);
		}
	}
}
