/*
 * Reacts to package removal broadcasts. It takes the package name from the intent data. For an app
 * the service knows, it reports and unbinds a bound alias, deregisters an enabled registration,
 * and then deletes the app from the in-memory manager and from the database. When the removed
 * package is the watcher, the service resets its state and looks for a watcher again.
 */
package com.yy.pushsvc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.proto.ReportRequest;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

final class PackageRemovedReceiver2 extends BroadcastReceiver {
	final HJPushService service;

	PackageRemovedReceiver2(HJPushService pushService) {
		service = pushService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushService.mSysReceiver.onReceive");
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String dataString = intent.getDataString();
			// Intent data arrives as a URI such as "package:com.example.app". Dropping the first 8
			// characters leaves "com.example.app", which is the form passed to the lookups and
			// removals below.
			if (dataString != null && dataString.startsWith("package:")) {
				dataString = dataString.substring(8);
			}

			AppInfo curApp = service.appManager
					.getAppByPkgName(dataString);
			// The report and the unbind both need the app id and alias. They run only when the id
			// is not -1 and an alias exists.
			if (curApp != null && curApp.isFlag8()) {
				if (curApp.getAppId() != -1 && curApp.getAlias() != null) {
					ReportRequest req = new ReportRequest();
					req.appKey = curApp.getAppId();
					req.deviceId = PushPrefs.getInstance().deviceId;
					req.account = curApp.getAlias();
					req.ticket = curApp.getData();
					service.sendEvent(req.command, req);
				}
				if (curApp.getAppId() != -1 && curApp.getAlias() != null) {
					service.doAccountUnbind(curApp.getAppId(),
							curApp.getAlias(), curApp.getData());
				}
			}
			if (curApp != null && curApp.isEnabled()
					&& curApp.getAppId() != -1) {
				service.doAppDeregister(curApp.getAppId());
			}
			// Removal comes after the report, unbind and deregister, which all take their values
			// from curApp. It also runs when no app matched the package.
			service.appManager.removeAppsByPkg(dataString);
			service.dbHelper.removeAppInfoByPkgName(dataString);
			PushLog.getInstance()
					.log(
							ELogLevel.INFO,
							(new StringBuilder(
									"ServiceWatcher.mSysReceiver.onReceive removedPackageName="))
									.append(dataString).toString());
			if (dataString != null && service.watcherPkgName != null
					&& dataString.equals(service.watcherPkgName)) {
				service.resetState();
				service.ensureWatcher();
			}
		}
	}
}
