/*
 * Runs as an Android service that watches over the HJPushService component. On its first normal
 * start it takes the starter's state from the start intent: the serialized app manager, token,
 * device id, mac, service package name, and JNI watcher name and pid. It then registers two
 * receivers and either binds to an HJPushService that is already running or starts one in another
 * candidate package and binds to that. Later starts whose reason is "StartWatcherToGetNetAccess"
 * run a NetworkAccessTask on a new thread instead. The fields filled during initialization are the
 * shared state that restartPushService and startNewPushService copy into their outgoing intents,
 * so those methods depend on initialization having run first.
 */
package com.yy.pushsvc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.yy.pushsvc.receiver.WatcherDynamicReceiver;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

import java.util.ArrayList;

/**
 * The connection, binder and package receiver are built with a reference to this watcher, so they
 * can reach the fields below. Most fields are package-private so those helpers can read and change
 * them directly.
 */
public class ServiceWatcher extends Service {

	private static final String TAG = "ServiceWatcher";
	/**
	 * Package that hosts the targeted HJPushService. It comes from the "AppPackageName" extra, is
	 * replaced on every successful bindPushService, and is the package startNewPushService skips.
	 */
	String servicePackageName = null;
	/**
	 * Starts at -1. In this class it is only read, as the single entry of the id list passed to
	 * getSortedPackages.
	 */
	int appId = -1;
	AppManager appManager = null;
	/**
	 * Set to this during initialization. restartPushService and startNewPushService read its
	 * application context, so they need initialization to have run first.
	 */
	ServiceWatcher watcherContext = null;
	private WatcherDynamicReceiver dynamicReceiver = null;
	/**
	 * When false, restartPushService reports success without starting anything. Every successful
	 * bindPushService sets it back to true.
	 */
	boolean restartEnabled = true;
	/**
	 * token, deviceId and mac are forwarded to a started push service only when all three are
	 * non-null.
	 */
	String token = null;
	byte[] deviceId = null;
	byte[] mac = null;
	/**
	 * When true, an HJPushService that is already running is left unbound.
	 */
	boolean bindBlocked = false;
	boolean pending = false;
	/**
	 * -1 means the starter supplied no pid, or supplied one that could not be read as an int.
	 */
	int jniWatcherPid = -1;
	String jniWatcherName = null;
	int reserved = -1;
	boolean started = false;

	/**
	 * Guards the one-time setup in onStartCommand and decides whether onBind hands out the binder.
	 */
	private boolean initialized = false;
	/**
	 * Becomes true only after bindService succeeds. onDestroy reads it to decide whether to
	 * unbind.
	 */
	private boolean pushServiceBound = false;
	private ServiceConnection pushServiceConnection = new ServiceWatcherConnection(this);
	private final SvcWatcherStub binder = new WatcherBinderImpl(this);
	private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		// A client that binds before the first normal start gets null, so it receives no binder
		// until setup is done.
		return initialized ? binder : null;
	}

	@Override
	public void onCreate() {
		// Config and the logger are set up before anything else logs, because every later step
		// writes through PushLog.
		SdkInitializer.loadConfig();
		PushLog.getInstance().init(this);
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onCreate pkgName=" + getPackageName());
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand pkgName=" + getPackageName());
		// The reason extra picks the path. Null or "StartWatcherNormally" runs the one-time setup,
		// and "StartWatcherToGetNetAccess" runs a network check. Any other value does nothing.
		String whyToStartWatcher = intent.getStringExtra("WhyToStartWatcher");

		// Because initialized is set below, a second normal start skips this block and falls to
		// the else-if, which only acts on the network-access reason.
		if (!initialized && (whyToStartWatcher == null || whyToStartWatcher.equals("StartWatcherNormally"))) {
			watcherContext = this;
			appManager = new AppManager();
			appManager.setContext(this);

			IntentFilter packageFilter = new IntentFilter();
			packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// ACTION_PACKAGE_REMOVED broadcasts carry a package: data URI, so without this scheme
			// the filter would match none of them.
			packageFilter.addDataScheme("package");
			registerReceiver(packageRemovedReceiver, packageFilter);

			dynamicReceiver = new WatcherDynamicReceiver();
			dynamicReceiver.setWatcher(this);
			// The action is the shared prefix plus this app's key, so each app's watcher listens
			// on its own action. The high priority puts it ahead of lower-priority receivers for
			// ordered broadcasts.
			IntentFilter dynamicFilter = new IntentFilter(PushActionParser.getDynamicReceiverPrefix() + PushUtils.getAppKey(this));
			dynamicFilter.setPriority(1000);
			registerReceiver(dynamicReceiver, dynamicFilter);

			if (intent != null) {
				if (intent != null && intent.hasExtra("StarterIdenfication")) {
					String starterIdenfication = intent
							.getStringExtra("StarterIdenfication");
					if (starterIdenfication != null) {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand starter is " + starterIdenfication);
					} else {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand starter is system");
					}
				} else {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no identification");
				}
				if (intent != null && intent.hasExtra("com.yy.pushsvc.PushAppManager")) {
					byte[] appMgrBuf = intent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
					if (appMgrBuf != null) {
						// The app manager created above is filled from the serialized bytes.
						// setContext is called again after fromBytes, so the context is attached
						// whatever the decoded state holds.
						appManager.fromBytes(appMgrBuf);
						appManager.setContext(this);
						appManager.printAppInfo();
					} else {
						PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand appMgrBuf == null");
					}
				} else {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no app manager");
				}
				// All three extras must be present. Each may still be null, which is only logged.
				// If any extra is missing, the fields keep their previous values.
				if (intent != null && intent.hasExtra("token") && intent.hasExtra("Mac") && intent.hasExtra("DeviceID")) {
					token = intent.getStringExtra("token");
					mac = intent.getByteArrayExtra("Mac");
					deviceId = intent.getByteArrayExtra("DeviceID");
					if (token == null) {
						PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand token == null");
					}
					if (mac == null) {
						PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand mac == null");
					}
					if (deviceId == null) {
						PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand deviceid == null");
					}
				} else {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no token");
				}
				if (intent != null && intent.hasExtra("AppPackageName")) {
					servicePackageName = intent.getStringExtra("AppPackageName");
					if (servicePackageName == null) {
						PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand push svc pkg name == null");
					}
				} else {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no svc pkg name");
				}
				if (intent != null && intent.hasExtra("JNIWatcherName")) {
					jniWatcherName = intent.getStringExtra("JNIWatcherName");
					if (jniWatcherName == null) {
						PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand jni watcher name == null");
					}
				} else {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no jni watcher name");
				}
				if (intent != null && intent.hasExtra("JNIWatcherPid")) {
					// Defaults to -1 when the extra cannot be read as an int. That case is logged
					// as an error and not rejected.
					jniWatcherPid = intent.getIntExtra("JNIWatcherPid", -1);
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand push svc jni watcher pid="
							+ jniWatcherPid);
					if (jniWatcherPid == -1) {
						PushLog.getInstance().log(ELogLevel.ERROR,
								getClass().getSimpleName() + ".onStartCommand push svc jni watcher pid = -1");
					}
				} else {
					PushLog.getInstance().log(ELogLevel.ERROR, getClass().getSimpleName() + ".onStartCommand no jni watcher pid");
				}
			} else {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand intent==null");
			}

			// Both flags are set before the push service check, so setup counts as done even if no
			// push service can be started or bound.
			started = true;
			initialized = true;
			
			// The running check is by class name. If the service is running, the watcher binds to
			// whichever package hosts it. If not, it tries to start one in a candidate package.
			if (PushUtils.isServiceRunning(this, HJPushService.class.getName())) {
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".pushServiceInit no need to start push service");
				if (!bindBlocked) {
					String svcPkgName = PushUtils.getServicePackageName(this, HJPushService.class.getName());

					if (svcPkgName != null) {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".pushServiceInit bind service");
						bindPushService(svcPkgName);
					} else {
						PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".pushServiceInit can't service");
					}
				}
			} else {
				startNewPushService();
			}
		} else if (intent != null && intent.hasExtra("WhyToStartWatcher")) {
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleIntent whyToStartWathcer=" + whyToStartWatcher);
			if (whyToStartWatcher.equals("StartWatcherToGetNetAccess")) {
				// For example, a missing AppID leaves fromAppKey at -1, and then no task is
				// started, even when a package name is present.
				int fromAppKey = intent.getIntExtra("AppID", -1);
				String fromPkgName = intent.getStringExtra("AppPackageName");
				String watcherPackageName = intent.getStringExtra("WatcherPackageName");
				if (fromAppKey != -1 && fromPkgName != null) {
					PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onCheckNetworkAccess fromAppKey="
							+ fromAppKey + ", fromPkgName=" + fromPkgName);
					NetworkAccessTask pingTask = new NetworkAccessTask(this,
							fromAppKey, fromPkgName, watcherPackageName);
					(new Thread(pingTask)).start();
				}
			}
		}
		// The system will not recreate this service after killing it. It runs again only on a new
		// explicit start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy");

		// Both receivers are registered together during setup, so a non-null dynamicReceiver shows
		// that setup ran.
		if (dynamicReceiver != null) {
			unregisterReceiver(dynamicReceiver);
		}

		if (packageRemovedReceiver != null && dynamicReceiver != null) {
			unregisterReceiver(packageRemovedReceiver);
		}
		// Unbinding happens only if a bind succeeded, since pushServiceBound is set only then.
		if (pushServiceBound) {
			unbindService(pushServiceConnection);
		}
		super.onDestroy();
		NetworkAccessUtil.destroyPingProcesses();
		// Ending the process after cleanup also stops any NetworkAccessTask threads still running,
		// and the next start begins with fresh fields.
		System.exit(0);
	}

	@Override
	public void onLowMemory() {
		PushLog.getInstance().log(ELogLevel.INFO, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		PushLog.getInstance().log(ELogLevel.INFO, "onTrimMemory level=" + level);
		super.onTrimMemory(level);
	}

	@Override
	public void onRebind(Intent intent) {
		PushLog.getInstance().log(ELogLevel.INFO, "onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		PushLog.getInstance().log(ELogLevel.INFO, "onTaskRemoved " + rootIntent.toString());
		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Makes the same bind-or-start decision as the setup block in onStartCommand, for the
	 * pushServiceInit path.
	 */
	private void checkPushService() {
		boolean isServiceRunning = PushUtils.isServiceRunning(this, HJPushService.class.getName());
		if (isServiceRunning) {
			PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".pushServiceInit no need to start push service");
			if (!bindBlocked) {
				String svcPkgName = PushUtils.getServicePackageName(this, HJPushService.class.getName());

				if (svcPkgName != null) {
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".pushServiceInit bind service");
					bindPushService(svcPkgName);
				} else {
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".pushServiceInit can't service");
				}
			}
		} else {
			startNewPushService();
		}
	}

	/**
	 * Returns true at once when restart is disabled. Otherwise it starts HJPushService in
	 * servicePackageName and returns the bind result, or false if the start fails.
	 * servicePackageName must already be set, since the component is built from it.
	 */
	boolean restartPushService() {
		PushLog.getInstance().log(ELogLevel.INFO,
				getClass().getSimpleName() + ".restartPushService RestartService=" + restartEnabled + ", svc pkg name=" + servicePackageName);
		boolean bindResult = false;
		if (!restartEnabled) {
			bindResult = true;
		} else {
			Intent mIntent = new Intent();
			mIntent.setComponent(new ComponentName(servicePackageName,
					HJPushService.class.getName()));
			mIntent.putExtra("StarterIdenfication", PushActionParser.getApplicationTag());
			mIntent.putExtra("AppPackageName", this.watcherContext
					.getApplicationContext().getPackageName());
			// Only this restart path adds AppID. startNewPushService sends the same extras without
			// it.
			mIntent.putExtra("AppID", PushUtils.getAppKey(this.watcherContext
					.getApplicationContext()));
			mIntent.putExtra("com.yy.pushsvc.PushAppManager",
					this.appManager.toBytes());
			// The credentials are forwarded only as a complete set. A partial set is logged with
			// the token masked.
			if (this.token != null && this.deviceId != null && this.mac != null) {
				mIntent.putExtra("token", this.token);
				mIntent.putExtra("DeviceID", this.deviceId);
				mIntent.putExtra("Mac", this.mac);
			} else {
				PushLog.getInstance().log(ELogLevel.WARN,
						"ServiceWatcher.restartPushService token=" + (token == null ? "null" : "***")
								+ ", deviceid=" + deviceId + ", mac=" + mac);
			}

			// startService returns null when the component cannot be found. In that case no bind
			// is tried and false is returned.
			ComponentName name = startService(mIntent);
			if (name != null) {
				PushLog.getInstance().log(ELogLevel.INFO,
						getClass().getSimpleName() + ".restartPushService start and bind push service");
				bindResult = bindPushService(servicePackageName);
			} else {
				Log.w(TAG, getClass().getSimpleName()
						+ ".restartPushService failed to restart service");
				bindResult = false;
			}
		}
		return bindResult;
	}

	/**
	 * Tries each candidate package from getSortedPackages and stops at the first one whose
	 * HJPushService starts, binding to it.
	 */
	final void startNewPushService() {
		PushLog.getInstance().log(ELogLevel.INFO,
				getClass().getSimpleName() + ".startNewPushService");
		ArrayList<Integer> appIds = new ArrayList<Integer>();
		appIds.add(Integer.valueOf(this.appId));
		// A null list means there are no candidates. The method only logs and returns without
		// starting anything.
		ArrayList<AppInfo> appInfo = appManager.getSortedPackages(appIds);
		appManager.printAppInfo();
		if (appInfo == null) {
			PushLog.getInstance().log(ELogLevel.INFO,
					getClass().getSimpleName()
							+ ".startNewPushService no push service to start");
		} else {
			PushLog.getInstance().log(ELogLevel.INFO,
					getClass().getSimpleName()
							+ ".startNewPushService get appInfo.size="
							+ appInfo.size());
			// walk the candidates from the last entry backwards
			for (int i = 0; i < appInfo.size(); ++i) {
				// Uses index size-1-i. For 3 entries, i=0,1,2 reads indices 2,1,0, so the last
				// candidate is tried first.
				AppInfo info = appInfo.get(appInfo.size() - 1 - i);
				// Skips null entries and the current servicePackageName, so a restart through here
				// moves the service to a different package.
				if (info != null
						&& !info.getPackageName().equals(this.servicePackageName)) {
					PushLog.getInstance().log(
							ELogLevel.INFO,
							getClass().getSimpleName()
									+ ".startNewPushService "
									+ info.getPackageName() + "."
									+ HJPushService.class.getName());

					Intent mIntent = new Intent();
					mIntent.setComponent(new ComponentName(info
							.getPackageName(), HJPushService.class.getName()));
					mIntent.putExtra("StarterIdenfication", PushActionParser.getApplicationTag());
					mIntent.putExtra("com.yy.pushsvc.PushAppManager",
							this.appManager.toBytes());
					mIntent.putExtra("AppPackageName", this.watcherContext
							.getApplicationContext().getPackageName());
					if (this.token != null && this.deviceId != null
							&& this.mac != null) {
						mIntent.putExtra("token", this.token);
						mIntent.putExtra("DeviceID", this.deviceId);
						mIntent.putExtra("Mac", this.mac);
					} else {
						PushLog.getInstance().log(
								ELogLevel.WARN,
								"ServiceWatcher.startNewPushService token="
										+ (this.token == null ? "null" : "***") + ", deviceid="
										+ this.deviceId + ", mac=" + this.mac);
					}
					ComponentName name = startService(mIntent);
					if (name != null) {
						PushLog.getInstance().log(
								ELogLevel.INFO,
								getClass().getSimpleName()
										+ ".startNewPushService "
										+ info.getPackageName() + "."
										+ HJPushService.class.getName() + " succeed");
						// The first successful start is bound and ends the loop, so later
						// candidates are never tried. The bind result is ignored.
						bindPushService(info.getPackageName());
						return;
					}

					PushLog.getInstance().log(
							ELogLevel.INFO,
							getClass().getSimpleName()
									+ ".startNewPushService "
									+ info.getPackageName()
									+ ".com.yy.pushsvc.HJPushService falied");
				}
			}

			// Reached only when every candidate was skipped or failed to start.
			PushLog.getInstance().log(ELogLevel.INFO,
					getClass().getSimpleName()
							+ ".startNewPushService no watcher to start");
		}
	}

	/**
	 * With flags 0 the bind does not create the service. It connects only to a service that is
	 * running or started later. On success it records the host package and turns restart back on.
	 */
	boolean bindPushService(String packageName) {
		Intent svcIntent = new Intent();
		svcIntent.setComponent(new ComponentName(packageName,
				HJPushService.class.getName()));
		boolean bindResult = bindService(svcIntent, this.pushServiceConnection,
				0);
		if (bindResult) {
			this.pushServiceBound = true;
			this.servicePackageName = packageName;
			this.restartEnabled = true;
		}
		return bindResult;
	}

	/**
	 * The context is attached again every time the manager is replaced.
	 */
	void setAppManager(AppManager appMgr) {
		this.appManager = appMgr;
		this.appManager.setContext(this);
	}

	private void setServicePackageName(String packageName) {
		this.servicePackageName = packageName;
	}

	private String getServicePackageName() {
		return this.servicePackageName;
	}

	/**
	 * Uses the same dispatch as onStartCommand, handing setup to pushServiceInit and network
	 * checks to onCheckNetworkAccess.
	 */
	private final void handleIntent(Intent intent) {
		String whyToStartWatcher = intent.getStringExtra("WhyToStartWatcher");
		if (!initialized && (whyToStartWatcher == null || whyToStartWatcher.equals("StartWatcherNormally"))) {
			pushServiceInit(intent);
		} else if (intent != null && intent.hasExtra("WhyToStartWatcher")) {
			PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.handleIntent whyToStartWathcer=" + whyToStartWatcher);
			if (whyToStartWatcher.equals("StartWatcherToGetNetAccess")) {
				int fromAppKey = intent.getIntExtra("AppID", -1);
				String fromPkgName = intent.getStringExtra("AppPackageName");
				String watcherPackageName = intent.getStringExtra("WatcherPackageName");
				if (fromAppKey != -1 && fromPkgName != null) {
					onCheckNetworkAccess(fromAppKey, fromPkgName, watcherPackageName);
				}
			}
		}
	}

	/**
	 * Performs the same one-time setup as onStartCommand, then hands the bind-or-start decision to
	 * checkPushService.
	 */
	private final void pushServiceInit(Intent intent) {
		watcherContext = this;
		appManager = new AppManager();
		appManager.setContext(this);

		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		registerReceiver(packageRemovedReceiver, packageFilter);

		dynamicReceiver = new WatcherDynamicReceiver();
		dynamicReceiver.setWatcher(this);
		IntentFilter dynamicFilter = new IntentFilter(PushActionParser.getDynamicReceiverPrefix() + PushUtils.getAppKey(this));
		dynamicFilter.setPriority(1000);
		registerReceiver(dynamicReceiver, dynamicFilter);

		// With a null intent every field keeps its default, yet setup is still marked done below.
		if (intent != null) {
			if (intent.hasExtra("StarterIdenfication")) {
				String starterIdenfication = intent.getStringExtra("StarterIdenfication");
				if (starterIdenfication != null) {
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand starter is " + starterIdenfication);
				} else {
					PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand starter is system");
				}
			} else {
				PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no identification");
			}
			if (intent.hasExtra("com.yy.pushsvc.PushAppManager")) {
				byte[] appMgrBuf = intent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
				if (appMgrBuf != null) {
					appManager.fromBytes(appMgrBuf);
					appManager.setContext(this);
					appManager.printAppInfo();
				} else {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand appMgrBuf == null");
				}
			} else {
				PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no app manager");
			}
			if (intent.hasExtra("token") && intent.hasExtra("Mac") && intent.hasExtra("DeviceID")) {
				token = intent.getStringExtra("token");
				mac = intent.getByteArrayExtra("Mac");
				deviceId = intent.getByteArrayExtra("DeviceID");
				if (token == null) {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand token == null");
				}
				if (mac == null) {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand mac == null");
				}
				if (deviceId == null) {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand deviceid == null");
				}
			} else {
				PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no token");
			}
			if (intent.hasExtra("AppPackageName")) {
				servicePackageName = intent.getStringExtra("AppPackageName");
				if (servicePackageName == null) {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand push svc pkg name == null");
				}
			} else {
				PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no svc pkg name");
			}
			if (intent.hasExtra("JNIWatcherName")) {
				jniWatcherName = intent.getStringExtra("JNIWatcherName");
				if (jniWatcherName == null) {
					PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand jni watcher name == null");
				}
			} else {
				PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".onStartCommand no jni watcher name");
			}
			if (intent.hasExtra("JNIWatcherPid")) {
				jniWatcherPid = intent.getIntExtra("JNIWatcherPid", -1);
				PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand push svc jni watcher pid="
						+ jniWatcherPid);
				if (jniWatcherPid == -1) {
					PushLog.getInstance().log(ELogLevel.ERROR,
							getClass().getSimpleName() + ".onStartCommand push svc jni watcher pid = -1");
				}
			} else {
				PushLog.getInstance().log(ELogLevel.ERROR, getClass().getSimpleName() + ".onStartCommand no jni watcher pid");
			}
		} else {
			PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand intent==null");
		}

		started = true;
		initialized = true;

		checkPushService();
	}

	/**
	 * The task runs on its own new thread so the network check does not run on the caller's
	 * thread. No reference to the thread is kept.
	 */
	private final void onCheckNetworkAccess(int fromAppKey, String fromPkgName, String watcherPackageName) {
		PushLog.getInstance().log(ELogLevel.INFO, "ServiceWatcher.onCheckNetworkAccess fromAppKey="
				+ fromAppKey + ", fromPkgName=" + fromPkgName);
		NetworkAccessTask pingTask = new NetworkAccessTask(this,
				fromAppKey, fromPkgName, watcherPackageName);
		(new Thread(pingTask)).start();
	}

}
