/*
 * Carries remote calls on the watcher's binder into the ServiceWatcher passed at construction.
 * Each method reads or writes watcher fields directly: the app registry in appManager, the push
 * service's package name, token and app key, the restart switch and the pending mark. App data
 * arrives as bytes and is decoded with fromBytes before it reaches the registry.
 */
package com.yy.pushsvc;

import android.os.RemoteException;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

final class WatcherBinderImpl extends SvcWatcherStub {
	final ServiceWatcher watcher;
	
	WatcherBinderImpl(ServiceWatcher sw)
	{
		this.watcher = sw;
	}
	
    @Override
	public void stopWatcher() throws RemoteException 
    {
    	PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".stopWatcher");
    	watcher.stopSelf();
    }
    
	@Override
	public void sendPushAppManager(byte[] appmgr)
			throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".sendPushAppManager");
		// A fresh AppManager is decoded and installed, replacing the whole registry rather than
		// merging into it. The second print shows what the watcher now holds.
		final AppManager pam = new AppManager();
		pam.fromBytes(appmgr);
		pam.printAppInfo();
		watcher.setAppManager(pam);
		watcher.appManager.printAppInfo();
	}
	
    @Override
	public void bindPushService(final String pkgName) throws RemoteException 
    {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".bindPushService pkg name=" + pkgName);
        // A null name changes nothing. Otherwise restart is re-enabled and the name stored before
        // binding, undoing an earlier doNotRestartPushService.
        if (pkgName != null) {
            watcher.restartEnabled = true;
            watcher.servicePackageName = pkgName;
            watcher.bindPushService(pkgName);
        }
    }
    
    @Override
	public void doNotRestartPushService() throws RemoteException 
    {
    	PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doNotRestartPushService");
    	// Only clears the switch; bindPushService sets it again.
    	watcher.restartEnabled = false;
    }
	@Override
	public void setPushServiceToken(String token) throws RemoteException {
		watcher.token = token;
	}

	@Override
	public void setPushServicePackageName(String packageName) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".setPushServicePackageName packageName=" + packageName);
		// A null name is ignored and the previous one kept, unlike setPushServiceToken, which
		// stores null as given.
		if (packageName != null) {
			watcher.servicePackageName = packageName;
		}
    }
    
	@Override
	public void setPushServiceAppKey(int key) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".setPushServiceAppKey appKey =" + key);
		watcher.appId = key;
	}
	
	@Override
	public byte[] getPushAppInfos() throws RemoteException {
		return watcher.appManager.toBytes();
	}

	@Override
	public void setPushAppInfo(byte[] data) throws RemoteException {
		final AppInfo rapp = new AppInfo();
		rapp.fromBytes(data);
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".setPushAppInfo appKey=" + rapp.getAppId() + ", pkgName=" + rapp.getPackageName() + ", net access=" + rapp.getNetworkAccessInfo().toString());
		// setPushAppInfo, accountBind and appRegistered all go through addApp with a decoded
		// AppInfo, so they share its handling of an app key already present.
		watcher.appManager.addApp(rapp);
	}

	@Override
	public void markServiceReady() throws RemoteException {
		watcher.pending = true;
	}

	@Override
	public void accountBind(byte[] data) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + "onDestroy");
		final AppInfo rapp = new AppInfo();
		rapp.fromBytes(data);
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".accountBind appKey=" + rapp.getAppId() + ", pkgName=" + rapp.getPackageName());
		watcher.appManager.addApp(rapp);
	}

	@Override
	public void accountUnbind(int appKey, String account) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".accountUnbind appKey=" + appKey + ", account=" + account);
		// An unknown appKey is ignored. A known app stays registered and only has clearFlag8
		// applied; account is used only in the log.
		final AppInfo rapp = watcher.appManager.getApp(appKey);
		if(rapp != null) {
			rapp.clearFlag8();
		}
	}

	@Override
	public void appRegistered(byte[] data) throws RemoteException {
		final AppInfo rapp = new AppInfo();
		rapp.fromBytes(data);
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".appRegistered appKey=" + rapp.getAppId() + ", pkgName=" + rapp.getPackageName());
		watcher.appManager.addApp(rapp);
	}

	@Override
	public void appUnregistered(int appKey) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".appUnregistered appKey =" + appKey);
		watcher.appManager.removeApp(appKey);
	}
}
