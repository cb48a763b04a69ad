/*
 * Static look-ups from a Context against PackageManager, ActivityManager and TelephonyManager.
 * Every service query goes through findService. It scans the running-service list afresh on each
 * call and returns the first match by class name, and also by package when a package is given. The
 * getters then read the package, pid or process from that match. Nothing is cached between calls.
 */
package com.yy.pushsvc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

/** Package, process and service look-ups the push SDK makes through the system services. */
public final class PushUtils {

	private PushUtils() {
	}

	/** The app key the app declares as meta-data "appKey", 0 when it declares none. */
	public static int getAppKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// Bundle.getInt returns 0 when the key is missing or isn't an int, so 0 covers every
			// kind of absent key.
			return metaData == null ? 0 : metaData.getInt("appKey");
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getCurrentPackageName(Context context) {
		return context.getPackageName();
	}

	/** The phone's device id. */
	public static String getDeviceIdString(Context context) {
		// TelephonyManager.getDeviceId needs the phone-state permission.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static boolean isAppRunning(Context context, String packageName) {
		// getRunningAppProcesses can return null, hence the check before the loop.
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager(context).getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// A process counts when its name equals the package or its pkgList holds the
				// package, so a process with another name still matches through its package list.
				if (packageName.equals(process.processName)
						|| (process.pkgList != null && Arrays.asList(process.pkgList).contains(packageName))) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean canStartApp(Context context, String packageName) {
		// True only when the package has a launcher intent, so an installed app without a launcher
		// screen answers false.
		return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
	}

	/** Class name of the app's launcher activity, or the package name when it has none. */
	public static String getMainActivityName(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Falls back to the package name when there is no launch intent or the intent carries no
		// component.
		return launch == null || launch.getComponent() == null ? context.getPackageName()
				: launch.getComponent().getClassName();
	}

	public static String getProcessName(Context context) {
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager(context).getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Finds this process by pid; when no entry matches, the package name is returned
				// instead.
				if (process.pid == Process.myPid()) {
					return process.processName;
				}
			}
		}
		return context.getPackageName();
	}

	private static ActivityManager activityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	private static ActivityManager.RunningServiceInfo findService(Context context, String packageName,
			String className) {
		// Integer.MAX_VALUE asks for every running service without a cap.
		List<ActivityManager.RunningServiceInfo> services = activityManager(context).getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo service : services) {
				// A null packageName matches any package, so when several apps run the same
				// service class, the first one in the list wins.
				if (service.service.getClassName().equals(className)
						&& (packageName == null || service.service.getPackageName().equals(packageName))) {
					return service;
				}
			}
		}
		return null;
	}

	/** The running service that lives in this process. */
	public static ActivityManager.RunningServiceInfo getRunningServiceInfo(Context context) {
		List<ActivityManager.RunningServiceInfo> services = activityManager(context).getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo service : services) {
				// Gives the first service running under this process's pid, or null when this
				// process runs none.
				if (service.pid == Process.myPid()) {
					return service;
				}
			}
		}
		return null;
	}

	public static boolean isServiceRunning(Context context, String className) {
		return findService(context, null, className) != null;
	}

	public static boolean isServiceRunning(Context context, String packageName, String className) {
		return findService(context, packageName, className) != null;
	}

	/** Package of the app whose copy of the service runs, or null when none runs. */
	public static String getServicePackageName(Context context, String className) {
		ActivityManager.RunningServiceInfo service = findService(context, null, className);
		return service == null ? null : service.service.getPackageName();
	}

	public static int getServicePid(Context context, String className) {
		ActivityManager.RunningServiceInfo service = findService(context, null, className);
		// Gives -1 when no service with this class name is running.
		return service == null ? -1 : service.pid;
	}

	public static String getServiceProcessName(Context context, String className) {
		ActivityManager.RunningServiceInfo service = findService(context, null, className);
		// RunningServiceInfo.process is the name of the process the service runs in.
		return service == null ? null : service.process;
	}

	/** Each look-up above reads the running services afresh, so there is no state to renew. */
	public static void refreshServiceState(Context context, String className) {
	}

	public static void resetService(Context context, String className) {
	}
}
