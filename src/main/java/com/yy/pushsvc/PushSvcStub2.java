/*
 * Serves the IPushService calls that arrive through the Binder stub and hands each one to the
 * owning HJPushService: its do methods, its app manager and its database helper. Registering a new
 * app keeps three things in step: the in-memory AppInfo, the database row and the service's
 * registration call. stopService undoes these for one app and informs the watcher callback along
 * the way. It also stops the whole service when the key is this service's own app key.
 */
package com.yy.pushsvc;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.yy.pushsvc.util.AppNetworkAccess;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

final class PushSvcStub2 extends PushSvcStub {
	final HJPushService service;

	PushSvcStub2(HJPushService service) {
		super();
		this.service = service;
	}

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException {
		boolean result;
		try {
			// Runtime exceptions from dispatch are logged with the transaction code and flags,
			// then rethrown. The failure still reaches the Binder layer unchanged.
			result = super.onTransact(code, data, reply, flags);
		} catch (RuntimeException e) {
			Log.w("HJPushService", (new StringBuilder())
					.append("IPushSvc.Stub.onTransact(code=").append(code)
					.append(", flags=").append(flags)
					.append(") Unexpected remote exception=")
					.append(e.getMessage()).toString());
			throw e;
		}
		return result;
	}

	@Override
	public final int getVersion() throws RemoteException {
		return HJPushService.getVersion();
	}

	@Override
	public final String getDeviceId() throws RemoteException {
		// Uses the static HJPushService.instance rather than the service field. getClientId
		// returns the same string.
		return PushUtils
				.getDeviceIdString(HJPushService.instance);
	}

	@Override
	public final void appRegister(int appKey, byte[] ticket) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, "Weekend: appRegister.");
		service.doAppRegister(appKey, ticket);
	}

	@Override
	public final void appDeregister(int appKey) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, "Weekend: appDeregister.");
		service.doAppDeregister(appKey);
	}

	@Override
	public final void msgReceived(long msgId) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, "Weekend: msgReceived.");
		// msgReceived and msgOpened differ only in the state value written for the message id: 2
		// for received and 4 for opened.
		service.dbHelper.addMsgState(msgId, 2L);
	}

	@Override
	public final void msgOpened(long msgId) throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, "Weekend: msgOpened.");
		service.dbHelper.addMsgState(msgId, 4L);
	}

	@Override
	public final void appBind(int appKey, String alias, byte[] data)
			throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, "PushService appBind");
		service.doAccountBind(appKey, alias, data);
	}

	@Override
	public final void appUnbind(int appKey, String alias, byte[] data)
			throws RemoteException {
		PushLog.getInstance().log(ELogLevel.INFO, "PushService appUnbind");
		service.doAccountUnbind(appKey, alias, data);
	}

	@Override
	public final void doAppAuthentication(int appKey, byte[] regTicket, String packageName, int pushType,
			boolean flag, byte[] networkAccess, String extraStr12, String extraStr13, String extraStr14) throws RemoteException {
		AppInfo appInfo = service.appManager
				.getApp(appKey);
		// An app that is known and enabled is not registered again. onAppRegister gets the new
		// ticket, and the package name, push type and other arguments are ignored.
		if (appInfo != null && appInfo.isEnabled()) {
			PushLog.getInstance().log(ELogLevel.INFO,
					(new StringBuilder(
							"IPushSvc.Stub.doAppAuthentication already registered appKey=")).append(
							appKey).toString());
			service.onAppRegister(appKey, regTicket);
		} else {
			PushLog.getInstance().log(ELogLevel.INFO,
					(new StringBuilder(
							"IPushSvc.Stub.doAppAuthentication do register appKey=")).append(
							appKey).toString());
			// Any other app gets a fresh AppInfo that starts disabled. It is saved to the manager
			// and the database before doAppRegister runs.
			AppInfo newAppInfo = new AppInfo();
			newAppInfo.setAppId(appKey);
			newAppInfo.setRegTicket(regTicket);
			newAppInfo.setPackageName(packageName);
			newAppInfo.setPushType(pushType);
			newAppInfo.setEnabled(false);
			newAppInfo.setFlag9(flag);
			if (extraStr12 != null) {
				newAppInfo.setExtraStr12(extraStr12);
			}
			// The two extra strings are stored only as a pair. If either is null, neither is set.
			if (extraStr13 != null && extraStr14 != null) {
				newAppInfo.setExtraStr13(extraStr13);
				newAppInfo.setExtraStr14(extraStr14);
			}
			if (networkAccess != null) {
				AppNetworkAccess access = new AppNetworkAccess();
				access.unmarshall(networkAccess);
				newAppInfo.setNetworkAccessInfo(access);
			}
			service.appManager.addApp(newAppInfo);
			// The database write works as an upsert: an existing row for the key is updated,
			// otherwise a new row is inserted.
			if (service.dbHelper.getAppInfo(appKey) != null) {
				service.dbHelper.updateAppInfo(newAppInfo);
			} else {
				service.dbHelper.insertAppInfo(newAppInfo);
			}
			service.doAppRegister(appKey, regTicket);
		}
	}

	@Override
	public final void setAppMgr(byte data[]) throws RemoteException {
		// The whole app list is replaced. A manager rebuilt from the bytes becomes the service's
		// manager and is saved to the database.
		AppManager appManager = new AppManager();
		appManager.fromBytes(data);
		service.setAppManager(appManager);
		service.dbHelper.saveAppMgr(appManager);
		PushLog.getInstance().log(ELogLevel.INFO,
				"in PushService setAppMgr");
		appManager.printAppInfo();
	}

	@Override
	public final String getClientId() throws RemoteException {
		return PushUtils
				.getDeviceIdString(HJPushService.instance);
	}

	@Override
	public final void stopService(int appKey) throws RemoteException {
		PushLog.getInstance().log(
				ELogLevel.INFO,
				(new StringBuilder("IPushSvc.Stub.stopService appKey=")).append(
						appKey).toString());
		if (service.appManager != null) {
			AppInfo appInfo = service.appManager
					.getApp(appKey);
			if (appInfo != null) {
				// Per-app teardown runs only while the watcher callback is set. Without it the app
				// stays registered and stored, but the service still stops below if the key is its
				// own.
				if (appInfo.isEnabled()) {
					if (service.appCallback != null) {
						if (appInfo.isFlag8()) {
							// Calls this stub's own appUnbind, which logs and unbinds the alias,
							// before the watcher is told about the unbind.
							appUnbind(appInfo.getAppId(),
									appInfo.getAlias(), appInfo.getData());
							service.appCallback.accountUnbind(
									appInfo.getAppId(),
									appInfo.getAlias());
						}
						if (appInfo.isEnabled()) {
							service.doAppDeregister(appInfo
									.getAppId());
						}
						service.appCallback
								.appUnregistered(appInfo
										.getAppId());
						service.dbHelper.removeAppInfo(appInfo
								.getAppId());
						// The database row and then the manager entry are removed last, after the
						// deregister and watcher calls have read the app's values.
						service.appManager.removeApp(appInfo.getAppId());
					}
					// Compares against this service's own app key. A match shuts down the whole
					// service, not just this app.
					if (PushUtils
							.getAppKey(service.self) == appKey) {
						service.doStopService();
					}
				} else {
					Log.w("HJPushService",
							"IPushSvc.Stub.stopService app not registered");
				}
			} else {
				Log.w("HJPushService", (new StringBuilder(
						"IPushSvc.Stub.stopService appInfo=")).append(appInfo)
						.append(", my app key=")
						.append(PushUtils.getAppKey(service.self))
						.append(", app's app key=").append(appKey).toString());
			}
		} else {
			Log.w("HJPushService", "IPushSvc.Stub.stopService no app mgr");
		}
	}

	@Override
	public final void triggerTestCrash() throws RemoteException {
		// Passing a null byte array to the String constructor throws NullPointerException, which
		// is the crash this call raises.
		new String((byte[]) null);
	}

	@Override
	public final String getToken() throws RemoteException {
		return service.token;
	}

	@Override
	public final void checkRegistration(int appKey) throws RemoteException {
		// An app the service knows but holds no registration for registers again with its ticket.
		AppInfo appInfo = service.appManager.getApp(appKey);
		if (appInfo != null && !service.getRegisteredApps().containsKey(appKey)) {
			service.doAppRegister(appKey, appInfo.getRegTicket());
		}
	}
}
