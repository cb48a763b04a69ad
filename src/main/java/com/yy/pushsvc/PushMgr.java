/*
 * Connects an app process to the HJPushService push service through a single shared instance.
 * initWithContext reads the app key and register ticket from manifest meta-data, works out whether
 * this process hosts the service, can reuse a running one, or must start its own, and then starts
 * and/or binds it and registers a broadcast receiver. The service binder is held in remoteService
 * and is read and written only under lock through getRemoteService, setRemoteService and
 * clearRemoteService. The forwarding methods (register, bind, authenticate, message acks) call
 * through that binder and do nothing when it is null. A context must be set by setContext, init or
 * initWithContext before any method that touches it.
 */
package com.yy.pushsvc;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Log;

import com.yy.pushsvc.receiver.AppDynamicReceiver;
import com.yy.pushsvc.util.LogDirStore;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;
import com.yy.pushsvc.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

public final class PushMgr {

	/**
	 * Records how this process relates to the push service. initWithContext and handleService set
	 * it, reset returns it to UNKNOWN, and I_AM_APP is not assigned anywhere in this class.
	 */
	public enum ERelationWithService {
		I_AM_SERVICE, I_BIND_SERVICE, I_START_SERVICE, I_AM_APP, UNKNOWN
	}

	private static final String TAG = "PushMgr";

	/**
	 * Only setReady sets this, and reset leaves it unchanged.
	 */
	private boolean ready = false;
	private int appKey = 0;
	public long timestamp = 0;
	private String token = null;

	private AppDynamicReceiver dynamicReceiver = new AppDynamicReceiver();
	/**
	 * Register ticket as initWithContext leaves it: hex-decoded binary when the meta-data text was
	 * longer than 40 bytes, otherwise the raw text bytes, or null when absent.
	 */
	byte[] ticket = null;
	private String identity = null;
	private String authCode = null;
	private String authSecret = null;
	private String label = null;
	/**
	 * When non-null, its toBytes() is sent as an extra with every start intent.
	 */
	AppManager appManager = null;
	ERelationWithService relation = ERelationWithService.UNKNOWN;

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static PushMgr instance = null;
	/**
	 * Guards init, initWithContext and initInternal so their work runs once. Only reset clears it.
	 */
	private boolean initialized = false;
	/**
	 * Used as a monitor only around remoteService; other fields are read and written without it.
	 */
	String lock = "RemoteServiceLock";
	IPushService remoteService = null;
	private String logDir = null;
	/**
	 * The same connection object is passed to bindService and unbindService, which the platform
	 * needs in order to match an unbind to its bind.
	 */
	private ServiceConnection serviceConnection = new PushServiceConnection(this);
	Context context = null;
	/**
	 * Cleared by reset and doUnbindRemoteService and never set true in this class. handleService
	 * reconnects while it is false or the binder is null.
	 */
	boolean bound = false;

	public static PushMgr getInstance() {
		if (instance == null) {
			instance = new PushMgr();
		}
		return instance;
	}

	private ERelationWithService getRelation() {
		return relation;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when the running-process list holds this pid under the plain package name.
	 * That is the app's default process, so any process with a suffixed name returns false and is
	 * treated like the service process.
	 */
	private boolean shouldInit(Context context) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".shouldInit not has same myPid=" + myPid + ", processName=" + mainProcessName);
		return false;
	}

	public final void setReady() {
		ready = true;
	}

	public final boolean isReady() {
		return ready;
	}

	/**
	 * Lighter path: it stores the context, reads the key and starts the service. It does not bind,
	 * initialise logging, register receivers or set relation. Because it sets initialized, a later
	 * initWithContext does nothing until reset.
	 */
	public final void init(Context context) {
		if (!initialized) {
			this.context = context;
			appKey = getAppKey();
			doStartRemoteService(appKey);
			initialized = true;
		}
	}

	/**
	 * Replaces logdir.txt under the external-storage folder with dirPath, creating the folder if
	 * needed. LogDirStore is updated only after the write succeeds, and any exception is just
	 * logged.
	 */
	private static void writeLogDir(String dirPath) {
		if (dirPath == null) {
			return;
		}
		try {
			String appLogDir = Environment.getExternalStorageDirectory() + File.separator + "com.yy.pushsvc";
			File destDir = new File(appLogDir);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			File logDir = new File(appLogDir + File.separator + "logdir.txt");
			if (logDir.exists()) {
				logDir.delete();
			}
			logDir.createNewFile();
			FileWriter fileWriter = new FileWriter(logDir);
			fileWriter.write(dirPath);
			fileWriter.close();
			// LogDir store
			LogDirStore.getInstance().setLogDir(dirPath);
		} catch (Exception e) {
			Log.e("PushLog", e.getMessage());
		}
	}

	/**
	 * Clears the init flag, bound flag, binder and relation so the next init runs in full. It does
	 * not unbind, unregister the receivers or clear ready.
	 */
	public final void reset() {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".reset");
		initialized = false;
		bound = false;
		clearRemoteService();
		relation = ERelationWithService.UNKNOWN;
	}

	/**
	 * Loads config, then starts PushLog before reading the ticket, so later steps can log. Ticket
	 * rule: a 41-byte meta-data string is hex-decoded, while a 40-byte one is kept as raw text
	 * bytes.
	 */
	public final void initWithContext(Context context) {
		if (!initialized) {
			SdkInitializer.loadConfig();
			this.context = context;
			appKey = getAppKey();

			PushLog.getInstance().init(this.context);
			byte[] ticketBuf = getRegisterTicket();
			// Here ticket is text format, need to convert to binary
			if (ticketBuf != null && ticketBuf.length > (8 * 5)) {
				ticket = StringUtil.hexDecode(ticketBuf);
			} else {
				ticket = ticketBuf;
			}
			// The service's own process neither binds to itself nor registers the receivers.
			if (isServiceProcess()) {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init in service process");
				relation = ERelationWithService.I_AM_SERVICE;
			} else {
				if (shouldInit(this.context)) {
					// The service is running already, so it is only bound. Relation is
					// I_START_SERVICE when the running copy is in this package and I_BIND_SERVICE
					// when it lives in another app. A null package makes doBindRemoteService look
					// up where it runs.
					if (PushUtils.isServiceRunning(this.context, HJPushService.class.getName())) {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init to bind service");
						if (PushUtils.getServicePackageName(this.context, HJPushService.class.getName()).equals(this.context.getPackageName())) {
							relation = ERelationWithService.I_START_SERVICE;
						} else {
							relation = ERelationWithService.I_BIND_SERVICE;
						}
						doBindRemoteService(null);
					} else {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init to start and bind service");
						relation = ERelationWithService.I_START_SERVICE;
						doStartRemoteService(appKey);
						doBindRemoteService(this.context.getPackageName());
					}
					// One receiver object listens for both the action derived from this app's key
					// and the local "PushLocalBroadcast" action.
					IntentFilter intentFilter = new IntentFilter(PushActionParser.getAppDynamicName(PushUtils.getAppKey(this.context)));
					IntentFilter localBoardcastFilter = new IntentFilter("PushLocalBroadcast");
					this.context.registerReceiver(dynamicReceiver, intentFilter);
					this.context.registerReceiver(dynamicReceiver, localBoardcastFilter);
				} else {
					// Not the app's main process: handled like the service process
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init in service process");
					relation = ERelationWithService.I_AM_SERVICE;
				}
			}
			// Set even when binding failed, so later reconnection goes through handleService
			// rather than a second init.
			initialized = true;
		}
	}

	/**
	 * Repeats initWithContext step for step, so a change to one branch must be copied to the other
	 * to keep them alike.
	 */
	private void initInternal(Context context) {
		if (!initialized) {
			SdkInitializer.loadConfig();
			this.context = context;
			appKey = getAppKey();

			PushLog.getInstance().init(this.context);
			byte[] ticketBuf = getRegisterTicket();
			// Here ticket is text format, need to convert to binary
			if (ticketBuf != null && ticketBuf.length > (8 * 5)) {
				ticket = StringUtil.hexDecode(ticketBuf);
			} else {
				ticket = ticketBuf;
			}
			if (isServiceProcess()) {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init in service process");
				relation = ERelationWithService.I_AM_SERVICE;
			} else {
				if (shouldInit(this.context)) {
					if (PushUtils.isServiceRunning(this.context, HJPushService.class.getName())) {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init to bind service");
						if (PushUtils.getServicePackageName(this.context, HJPushService.class.getName()).equals(this.context.getPackageName())) {
							relation = ERelationWithService.I_START_SERVICE;
						} else {
							relation = ERelationWithService.I_BIND_SERVICE;
						}
						doBindRemoteService(null);
					} else {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init to start and bind service");
						relation = ERelationWithService.I_START_SERVICE;
						doStartRemoteService(appKey);
						doBindRemoteService(this.context.getPackageName());
					}
					IntentFilter intentFilter = new IntentFilter(PushActionParser.getAppDynamicName(PushUtils.getAppKey(this.context)));
					IntentFilter localBoardcastFilter = new IntentFilter("PushLocalBroadcast");
					this.context.registerReceiver(dynamicReceiver, intentFilter);
					this.context.registerReceiver(dynamicReceiver, localBoardcastFilter);
				} else {
					// Not the app's main process: handled like the service process
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".init in service process");
					relation = ERelationWithService.I_AM_SERVICE;
				}
			}
			initialized = true;
		}
	}

	/**
	 * Reconnect path with the same start-or-bind choice as initWithContext. It uses the stored
	 * context and appKey, so an init must have run first. It does not touch the receivers and does
	 * nothing while the flag is set and a binder is held.
	 */
	public final void handleService() {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".handleService start");
		if (!bound || getRemoteService() == null) {
			if (isServiceProcess()) {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".handleService in service process");
				relation = ERelationWithService.I_AM_SERVICE;
			} else {
				if (PushUtils.isServiceRunning(context, HJPushService.class.getName())) {
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".handleService to bind service");
					if (PushUtils.getServicePackageName(context, HJPushService.class.getName()).equals(context.getPackageName())) {
						relation = ERelationWithService.I_START_SERVICE;
					} else {
						relation = ERelationWithService.I_BIND_SERVICE;
					}
					doBindRemoteService(null);
				} else {
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".handleService to start and bind service");
					relation = ERelationWithService.I_START_SERVICE;
					doStartRemoteService(appKey);
					doBindRemoteService(context.getPackageName());
				}
			}
		}
	}

	/*
	 * register/unregister
	 */
	private static void registerListener(PushListener listener) {
		// Listeners are kept by the shared PushObservable, not by this instance.
		PushObservable.getInstance().addObserver(listener);
	}

	private static void unregisterListener(PushListener listener) {
		PushObservable.getInstance().removeObserver(listener);
	}

	/*
	 * Bind service
	 */
	private int doBindRemoteService(String serviceAppPkgName) {
		int ret = 0;
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doBindRemoteService");
		getPushServiceAction();
		Intent intent = null;
		// With no package given, the one where HJPushService runs is looked up. If that lookup
		// yields null, nothing is bound and the method still returns 0.
		if (serviceAppPkgName == null) {
			serviceAppPkgName = PushUtils.getServicePackageName(context, HJPushService.class.getName());
		}
		if (serviceAppPkgName != null) {
			intent = new Intent();
			intent.setComponent(new ComponentName(serviceAppPkgName, HJPushService.class.getName()));
			if (logDir != null) {
				intent.putExtra("PushLogDir", logDir);
			}
			// Flags 0 omit BIND_AUTO_CREATE, so the bind succeeds only for a service that has
			// already been started. A failure is only logged, and ret stays 0.
			if (!context.bindService(intent, serviceConnection, 0)) {
				PushLog.getInstance().log(ELogLevel.ERROR, getClass().getSimpleName() + ".doBindRemoteService bindService failed !!!!!!!!!!");
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doBindRemoteService bindService failed !!!!!!!!!!");
			}
		}
		return ret;
	}

	/*
	 * Start Service
	 */
	private int doStartRemoteService(int appKey) {
		// Always starts the copy in this app's own package. AppID is left out when the key is 0
		// and the token is left out when null or empty, so setToken and setAppManager must come
		// before the start for their values to be sent.
		int ret = 0;
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doStartRemoteService");
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(), HJPushService.class.getName()));
		if (appKey != 0) {
			intent.putExtra("AppID", appKey);
		}
		if (logDir != null) {
			intent.putExtra("PushLogDir", logDir);
		}
		if (appManager != null) {
			intent.putExtra("com.yy.pushsvc.PushAppManager", appManager.toBytes());
		}
		intent.putExtra("StarterIdenfication", PushActionParser.getApplicationTag());
		intent.putExtra("AppPackageName", context.getApplicationContext().getPackageName());
		if (token != null && !token.isEmpty()) {
			intent.putExtra("token", token);
		}
		intent.putExtra("TestFlag", PushActionParser.getTestFlag());
		context.startService(intent);
		return ret;
	}

	/*
	 * Stop Service
	 */
	public final int doStopRemoteService(int appKey) {
		// Stops the copy in this package. AppID is added only for a non-zero key, and the result
		// is always 0.
		int ret = 0;
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doStopRemoteService");
		Intent intent = new Intent(context, HJPushService.class);
		if (appKey != 0) {
			intent.putExtra("AppID", appKey);
		}
		context.stopService(intent);
		return ret;
	}

	/*
	 * Unbind service
	 */
	public final int doUnbindRemoteService() {
		// The platform's unbindService throws IllegalArgumentException for a connection that is
		// not bound, so this must follow a successful bind.
		int ret = 0;
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doUnbindRemoteService");
		context.unbindService(serviceConnection);
		clearRemoteService();
		bound = false;
		return ret;
	}

	/**
	 * Asks the service to stop for this app's key, then unbinds. If the remote call throws, the
	 * unbind is skipped, but reset still runs in every case.
	 */
	private void stopPush() {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".stopPush");
		if (getRemoteService() != null) {
			try {
				getRemoteService().stopService(getAppKey());
				context.unbindService(serviceConnection);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		reset();
	}

	/**
	 * Returns -1 whether or not the deregister call was made.
	 */
	private int unregisterApp() {
		if (getRemoteService() != null) {
			try {
				getRemoteService().appDeregister(getAppKey());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * getAppKey re-reads the manifest on each call instead of using the stored appKey field.
	 */
	private void registerApp(byte[] label) {
		PushLog.getInstance().log(ELogLevel.INFO, "pushmgr app register check service:" + (getRemoteService() != null));
		if (getRemoteService() != null) {
			try {
				getRemoteService().appRegister(getAppKey(), label);
				PushLog.getInstance().log(ELogLevel.INFO, "pushmgr app registed");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void checkRegistration() {
		if (getRemoteService() != null) {
			try {
				getRemoteService().checkRegistration(getAppKey());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public final void bindApp(String account, byte[] ticket) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.bind");
		if (getRemoteService() != null) {
			try {
				byte[] BindByte = "".getBytes();
				if (ticket != null) {
					// The same 40-byte rule as the register ticket applies here. Tickets longer than
					// 40 bytes are hex-decoded, shorter ones are sent as given, and a null ticket
					// becomes an empty array rather than null.
					if (ticket.length > (8 * 5)) {
						BindByte = StringUtil.hexDecode(ticket);
					} else {
						BindByte = ticket;
					}
				}
				remoteService.appBind(getAppKey(), account, BindByte);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			PushLog.getInstance().log(ELogLevel.WARN, "PushMgr.appBind mRemoteService == null");
		}
	}

	public final void unbindApp(String account, byte[] ticket) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.unbind");
		if (getRemoteService() != null) {
			try {
				byte[] UnbindByte = "".getBytes();
				if (ticket != null) {
					// The same 40-byte rule as bindApp applies here. A null ticket is sent as an
					// empty array.
					if (ticket.length > (8 * 5)) {
						UnbindByte = StringUtil.hexDecode(ticket);
					} else {
						UnbindByte = ticket;
					}
				}
				remoteService.appUnbind(getAppKey(), account, UnbindByte);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			PushLog.getInstance().log(ELogLevel.WARN, "PushMgr.appUnbind mRemoteService == null");
		}
	}

	/**
	 * Uses the caller's key rather than the manifest one. The identity and credentials come from
	 * setClientId and setAuthCredentials and are null if those were never called.
	 */
	public final void authenticateApp(int appKey, byte[] bussinessProperty, String clientId, int expectType) {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getName() + ".doAppAuthentication appID=" + appKey + ", packageName=" + clientId);
		if (getRemoteService() != null) {
			try {
				getRemoteService().doAppAuthentication(appKey, bussinessProperty, clientId, expectType, true, null, identity, authCode, authSecret);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final void setAppManager(AppManager appManager) {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".setAppManager");
		// refresh() runs before the manager is stored, because doStartRemoteService sends its
		// toBytes() with the start intent.
		appManager.refresh();
		this.appManager = appManager;
	}

	/**
	 * With no binder the map is dropped, not queued, so it must be sent after the connection is
	 * up.
	 */
	public final void setAppMgr(byte[] appMap) {
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.setAppMgr");
		if (getRemoteService() != null) {
			try {
				getRemoteService().setAppMgr(appMap);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.setAppMgr mRemoteService == null");
			Log.e("PushMgr", "setAppMgr mRemoteService == null");
		}
	}

	/**
	 * Acks reach the service only while a binder is held; otherwise the message id is dropped.
	 */
	public final void msgReceived(long msgId) {
		if (getRemoteService() != null) {
			try {
				getRemoteService().msgReceived(msgId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void msgOpened(long msgId) {
		if (getRemoteService() != null) {
			try {
				getRemoteService().msgOpened(msgId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A missing package also leaves the key at 0, and a 0 key causes the AppID extra to be left
	 * out of the start and stop intents.
	 */
	public final int getAppKey() {
		int key = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// getInt returns 0 when the key is absent. metaData is null when the app declares no
			// meta-data, and the key then stays 0.
			if (appInfo.metaData != null) {
				key = appInfo.metaData.getInt("appKey");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return key;
	}

	/**
	 * Returns the meta-data string as bytes in the platform default charset, or null when the
	 * string or all meta-data is absent.
	 */
	private byte[] getRegisterTicket() {
		byte[] ticket = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String ticketStr = info.metaData != null ? info.metaData.getString("HJRegisterTicket") : null;
			if (ticketStr != null) {
				ticket = ticketStr.getBytes();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ticket;
	}

	/**
	 * Returns null when the entry, the meta-data or the package is missing.
	 */
	private String getPushServiceAction() {
		String ret;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			ret = info.metaData != null ? info.metaData.getString("PushServiceAction") : null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * True only when this pid equals the pid that PushUtils reports for HJPushService.
	 */
	public final boolean isServiceProcess() {
		boolean ret;
		int setviceProcessID = PushUtils.getServicePid(context, HJPushService.class.getName());
		ret = android.os.Process.myPid() == setviceProcessID;
		return ret;
	}

	private void testPush() {
		PushLog.getInstance().log(ELogLevel.INFO, "PushMgr.test");
		if (getRemoteService() != null) {
			try {
				getRemoteService().triggerTestCrash();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Package-private and not called in this class.
	 */
	void setRemoteService(IPushService service) {
		synchronized (lock) {
			remoteService = service;
		}
	}

	final IPushService getRemoteService() {
		synchronized (lock) {
			return remoteService;
		}
	}

	private void clearRemoteService() {
		synchronized (lock) {
			remoteService = null;
		}
	}

	private void setRegisterTicket(byte[] ticket) {
		this.ticket = ticket;
	}

	private void setClientId(String client) {
		identity = client;
	}

	private void setAuthCredentials(String authCode, String authSecret) {
		this.authCode = authCode;
		this.authSecret = authSecret;
	}

	/**
	 * Counts push as running when either HJPushService or ServiceWatcher is running.
	 */
	public static boolean isPushRunning(Context context) {
		return PushUtils.isServiceRunning(context, HJPushService.class.getName()) || PushUtils.isServiceRunning(context, ServiceWatcher.class.getName());
	}

	private static void initDependencies() {
		SdkInitializer.loadConfig();
	}

	@SuppressWarnings("unused")
	private String getToken() {
		// Reads the remoteService field directly instead of through the locked getter. Returns
		// null when there is no binder or the remote call fails.
		String token = null;
		PushLog.getInstance().log(ELogLevel.INFO, "PushService.getToken");
		if (remoteService != null) {
			try {
				token = remoteService.getToken();
			} catch (RemoteException e) {
				e.printStackTrace();
				PushLog.getInstance().log(ELogLevel.WARN, "PushService.getToken " + e.toString());
			}
		} else {
			PushLog.getInstance().log(ELogLevel.WARN, "PushService.getToken return null");
		}
		return token;
	}

}
