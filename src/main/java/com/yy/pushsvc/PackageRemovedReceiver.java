/*
 * Handles package-removal broadcasts for the watcher. It drops the removed package's apps from the
 * watcher's AppManager, and when the removed package is the one hosting the push service, it asks
 * the watcher to start a new push service. Other actions are ignored.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

/**
 * Watcher接收到的系统广播
 */
final class PackageRemovedReceiver extends BroadcastReceiver
{
	final ServiceWatcher watcher;
	
	PackageRemovedReceiver(ServiceWatcher watcher)
	{
		this.watcher = watcher;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.mSysReceiver.onReceive");
		final String action = intent.getAction();
		
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED))	//监听应用卸载
		{
			String removedPackageName = intent.getDataString();
			if ((removedPackageName != null) && (removedPackageName.startsWith("package:")))
			{	//a typical value of removedPackageName is: "package:com.alarm"
				// Strips the 8-character "package:" prefix, so "package:com.alarm" becomes
				// "com.alarm". A data string without the prefix is used whole.
				removedPackageName = removedPackageName.substring(8);
			}
			
			// Runs even when the name is null.
			watcher.appManager.removeAppsByPkg(removedPackageName);
			
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.mSysReceiver.onReceive removedPackageName=" + removedPackageName);
			
			if ((removedPackageName != null) && (watcher.servicePackageName != null))
			{
				if (removedPackageName.equals(watcher.servicePackageName))
				{
					watcher.startNewPushService();
				}
			}
		}
	}	
}
