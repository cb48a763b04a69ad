/*
 * Binds PushMgr to the remote push service. When connected, it stores the stub, marks the manager
 * bound, and records how this process relates to the service. A non-service process first sends
 * its serialized app list through setAppMgr, then authenticates. When disconnected, it resets the
 * manager.
 */
package com.yy.pushsvc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushUtils;

final class PushServiceConnection implements ServiceConnection {
	final PushMgr mgr;

	PushServiceConnection(PushMgr mgr) {
		this.mgr = mgr;
	}

	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		this.mgr.setRemoteService(PushSvcStub
				.asInterface(binder));
		this.mgr.bound = true;
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected remote service connected");

		// The service's own process needs no app list push and is recorded as I_AM_SERVICE.
		if (this.mgr.isServiceProcess()) {
			this.mgr.relation = PushMgr.ERelationWithService.I_AM_SERVICE;
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected im service");
		} else {
			if (this.mgr.appManager != null) {
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".onServiceConnected");
				this.mgr.appManager.printAppInfo();
				// The app list reaches the service as the bytes produced by AppManager.toBytes.
				byte[] data = this.mgr.appManager.toBytes();
				this.mgr.setAppMgr(data);
			} else {
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, this.getClass().getSimpleName() + ".onServiceConnected no appMgr fuck!!!!");
			}

			String packagename = this.mgr.context.getPackageName();
			String classname = PushUtils.getServiceProcessName(
					this.mgr.context, HJPushService.class.getName());

			PushUtils.resetService(this.mgr.context, HJPushService.class.getName());

			// When the process name returned for HJPushService equals this app's package name, the
			// relation is I_START_SERVICE; otherwise it is I_BIND_SERVICE.
			if (packagename.equals(classname)) {
				this.mgr.relation = PushMgr.ERelationWithService.I_START_SERVICE;
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected i start service");
			} else {
				this.mgr.relation = PushMgr.ERelationWithService.I_BIND_SERVICE;
				PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected i bind service");
			}
		}

		// Authentication runs in every branch, after the relation is set, using the app key,
		// ticket, application package name and auth extra.
		PushMgr.getInstance().authenticateApp(
				mgr.getAppKey(),
				mgr.ticket,
				mgr.context.getApplicationContext().getPackageName(),
				PushActionParser.getAuthExtra());

		// This remote call only feeds a log line; a RemoteException is printed and does not undo
		// the connection.
		try {
			PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushMgr ServiceConnection.onServiceConnected service packageName="
					+ this.mgr.remoteService.getToken() + ", className="
					+ this.mgr.getRemoteService().getClientId());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		PushLog.getInstance().log(PushLog.ELogLevel.INFO, "ServiceConnection.onServiceDisconnected remote service disconnected");

		// Disconnect handling is handed entirely to PushMgr.reset.
		this.mgr.reset();
	}
}
