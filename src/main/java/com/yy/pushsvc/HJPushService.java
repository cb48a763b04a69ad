/*
 * Runs an Android service that keeps a native push connection open, receives push messages and
 * passes them on to the apps registered with it. onCreate sets up crash reporting, logging, the
 * database helper, a native watcher process, the heartbeat timer, the senders and three broadcast
 * receivers. The first onStartCommand restores the token, device id, MAC and app list from the
 * start intent or the database, arranges a watcher, sends the native layer a device report and
 * picks the first PushState. Binder, receiver and native callbacks become handler messages through
 * sendEvent and come back through dispatchEvent, which handles some codes itself and forwards the
 * rest to pushHandler. Pushes go through handlePushMsg, and doAppAuthenticationRes can hand the
 * whole service over to another app's copy and stop this one.
 */
package com.yy.pushsvc;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.yy.pushsvc.jni.PushNativeEventHandler;
import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.receiver.PushNetworkChangeReceiver;
import com.yy.pushsvc.receiver.PushServiceBroadcastReceiver;
import com.yy.pushsvc.state.ConnectingState;
import com.yy.pushsvc.state.InitState;
import com.yy.pushsvc.state.PushState;
import com.yy.pushsvc.task.NetworkCheckTask;
import com.yy.pushsvc.util.AppNetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;
import com.yy.pushsvc.util.StringUtil;
import com.yy.sdk.crashreport.CrashReportHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

public class HJPushService extends Service {
    /**
     * Starting delay in milliseconds for scheduleRetry. Together with MAX_RETRY_COUNT it gives the
     * cycle 30 s, 60 s, 120 s, 240 s, 480 s, after which the delay returns to this value.
     */
    private static final long BASE_RETRY_DELAY = 30000;
    private static final int CRASH_INFO_CODE = 300;
    private static final int CRASH_INFO_LIMIT = 2;
    private static final int INIT_RETRY_LIMIT = 2;
    private static final String LOG_TAG = "HJPushService";
    /**
     * scheduleRetry doubles the delay while retryCount is below this. On the fifth call it
     * schedules 480000 ms and resets both the delay and the count.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * Current connection state. The first onStartCommand sets it to InitState when no token is
     * known and to ConnectingState otherwise, and setPushHandler can replace it. dispatchEvent
     * hands it every event it does not consume, so it must be set before any such event is
     * dispatched.
     */
    PushState pushHandler;
    /**
     * Null means no token is known, and getToken then reads it from the database. The first
     * onStartCommand turns null into an empty string after the device report has been sent.
     */
    String token;
    private PushNetworkChangeReceiver networkChangeReceiver;
    /**
     * deviceId and macAddress are set together with token by saveCredentials and cleared together
     * by clearCredentials. Intents built here carry them as extras only when all three are
     * non-null.
     */
    byte[] deviceId = null;
    byte[] macAddress = null;
    private HeartbeatTimer keepAliveManager = null;
    AppMsgSender pushSender = null;
    private ServiceHandler eventHandler = null;
    private PushMsgSender2 nativeSender = null;
    /**
     * Registration data keyed by app key, in key order. Event 200 puts an entry in and event 201
     * takes it out, and both changes run inside dispatchEvent.
     */
    Map<Integer, byte[]> registeredApps = new TreeMap<>();
    private LinkedHashMap<Integer, TreeSet<String>> appNetworkTags = new LinkedHashMap<>();
    private int pendingAppKey = -1;
    HJPushService self = null;
    AppManager appManager = new AppManager();
    /**
     * Becomes TRUE on the first onStartCommand, so later start commands skip initialisation and
     * only log.
     */
    private Boolean initialized = Boolean.FALSE;
    /**
     * Pid returned by nativeHelper.startJNIWatcher, or -1 before that. A positive pid is saved in
     * the database so the next onCreate can stop the old process. It is also passed to started
     * watchers and stopped in doStopService.
     */
    private int jniWatcherPid = -1;
    /**
     * Last network type taken as current, either ConnectivityManager.TYPE_WIFI or TYPE_MOBILE, and
     * -1 before any is known. onCreate seeds it from the receiver, and onNetworkChanged replaces
     * it only when a different Wi‑Fi or mobile type arrives.
     */
    private int networkType = -1;

    /**
     * This app's own key. reportNetworkAccessible uses it to find or create this app's AppInfo.
     */
    private int selfAppKey;
    /**
     * Channel status written by setNetworkStatus. isChannelUp reports true only for the value 1.
     */
    private Integer networkStatus = -1;
    PushThreadPool threadPool = new PushThreadPool();
    /**
     * Runs the NetworkAccessTimerTask retries that scheduleRetry queues.
     */
    private Timer timer = new Timer();
    /**
     * Remote interface of the bound watcher, or null when none is bound. Every call on it is
     * guarded for null and catches RemoteException, and resetState clears it.
     */
    SvcWatcher appCallback = null;
    /**
     * initWatcher binds to a watcher in another package only while this is false.
     */
    boolean watcherBound = false;
    /**
     * Set to true when initWatcher finds no watcher in another package and takes over starting
     * one. Set back to false right after another app's ServiceWatcher has been started.
     */
    boolean watcherStarted = false;
    String pendingToken = null;
    /**
     * Lets registerWatcherOnce send its start notice only once in the life of this instance.
     */
    private boolean firstRegister = true;
    /**
     * watcherPkgName and watcherAppKey name the app whose watcher this service uses. They come
     * from a start intent tagged with the watcher tag, or are set when this service starts a
     * watcher itself. The package name is passed to every getAppNetworkAccess call.
     */
    String watcherPkgName = null;
    int watcherAppKey = -1;
    private WatcherMsgSender watcherController = null;
    private Boolean deviceInfoSaved = Boolean.FALSE;
    /**
     * Becomes true only when the database held no app list at start, as decided in onStartCommand.
     * A list received in an intent, or a call to initWatcher, sets it back to false.
     */
    private boolean appMgrFromDb = false;
    /**
     * Set by loadAppManagerFromDb when the database returned a stored app list.
     */
    private boolean appMgrLoaded = false;
    /**
     * Current retry delay and how many retries have been queued in the present cycle; only
     * scheduleRetry changes them.
     */
    private long retryDelay = BASE_RETRY_DELAY;
    private long retryCount = 1;
    private static final int DEFAULT_MSG_TYPE = 1;
    /**
     * Sent as osPlatform in the device report; nothing here changes it from 0.
     */
    private static byte pushType = 0;
    /**
     * FLAG_SIMPLE_PUSH (1) and FLAG_URL_PUSH (2) are bits tested against msgType of broadcast
     * messages. The simple bit is tested first, so msgType 3 takes the simple path.
     */
    private static int FLAG_SIMPLE_PUSH = DEFAULT_MSG_TYPE;
    private static int FLAG_URL_PUSH = 2;
    PushDBHelper dbHelper = null;
    private boolean tokenReset = false;
    /**
     * Shared by every bindService call to a watcher, so any watcher binding reports through the
     * same connection object.
     */
    ServiceConnection watcherConnection = new WatcherConnection(this);
    /**
     * One binder instance is returned to every client in onBind.
     */
    private final PushSvcStub pushBinder = new PushSvcStub2(this);
    private PushServiceBroadcastReceiver serviceBroadcastReceiver = new PushServiceBroadcastReceiver();
    private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver2(this);
    /**
     * Published at the very end of onCreate, after all setup has finished.
     */
    static HJPushService instance = null;

    private static HJPushService getInstance() {
        return instance;
    }

    /**
     * Gives every binding client the same pushBinder. The log shows the package set on the binding
     * intent, which is null when the intent names none.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onBind app name=" + arg0.getPackage());
        return this.pushBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // A client that puts its "AppID" in the unbind intent is deregistered through event 201,
        // which removes it from registeredApps and then goes on to pushHandler. Without that extra
        // nothing is removed, and the default of 0 is never used because hasExtra is checked
        // first.
        if (intent != null && intent.hasExtra("AppID")) {
            sendEvent(201, Integer.valueOf(intent.getIntExtra("AppID", 0)));
        }
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onUnbind");
        return super.onUnbind(intent);
    }

    private static byte[] buildSeedBytes() {
        byte[] bytes = new byte[3];
        for (int i = 0; i < 3; i++) {
            bytes[i] = (byte) (i & 255);
        }
        return bytes;
    }

    /**
     * Starts crash reporting before anything else here, so it is in place for the rest of
     * onCreate.
     */
    @Override
    public void onCreate() {
        CrashReportHelper.init(this, LOG_TAG, "official");
        CrashReportHelper.setVersion(String.valueOf(PushActionParser.getVersionCode()));
        CrashReportHelper.setCallback(new CrashCallback(this));
        SdkInitializer.loadConfig();
        // eventHandler must exist before any sendEvent call, because sendEvent uses it without a
        // fallback.
        this.eventHandler = new ServiceHandler(this);
        PushFileLogger.getInstance().init(this);
        PushFileLogger.getInstance().logStart();
        // If PushLog initialisation throws, the error is swallowed and the getInstance logger is
        // still used afterwards.
        try {
            PushLog.getInstance().init(this);
        } catch (Exception e) {
        }
        PushLog pushLog = PushLog.getInstance();
        ELogLevel eLogLevel = ELogLevel.INFO;
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getName());
        sb.append(".onCreate packageName=");
        sb.append(PushUtils.getCurrentPackageName(this));
        sb.append(", className=");
        ActivityManager.RunningServiceInfo serviceInfo = PushUtils.getRunningServiceInfo(this);
        // The class name is logged as null when PushUtils finds no running-service info for this
        // service.
        sb.append((serviceInfo == null || serviceInfo.service.getClassName() == null) ? null : serviceInfo.service.getClassName());
        pushLog.log(eLogLevel, sb.toString());
        PushPrefs.getInstance().context = getApplicationContext();
        // The app key is read here and again in several later calls; each read goes through
        // PushUtils.getAppKey with a context.
        selfAppKey = PushUtils.getAppKey(getApplicationContext());
        this.dbHelper = new PushDBHelper(this);
        PushMgr.getInstance().setReady();
        // The info file path is converted with the platform default charset before it goes to
        // native code.
        nativeHelper.setCrashInfo(CRASH_INFO_CODE, CRASH_INFO_LIMIT, PushFileLogger.getInstance().getInfoFilePath().getBytes());
        int oldWatcherPid = this.dbHelper.getJNIWatcherPid();
        PushLog.getInstance().log(ELogLevel.INFO, "JNIWatcher get pid from db, old jniwatcher pid=" + oldWatcherPid);
        // A watcher process pid left in the database by an earlier run is stopped before a new
        // watcher process is started.
        if (oldWatcherPid > 0) {
            nativeHelper.stopJNIWatcher(oldWatcherPid);
        }
        // Only a positive pid is written back. Zero or a negative result leaves whatever pid the
        // database already held.
        this.jniWatcherPid = nativeHelper.startJNIWatcher(getPackageName().getBytes(), getClass().getName().getBytes(), PushUtils.getProcessName(this).getBytes(), PushActionParser.getJniWatcherName().getBytes(), 1);
        if (this.jniWatcherPid > 0) {
            this.dbHelper.saveJNIWatcherPid(this.jniWatcherPid);
        }
        PushLog.getInstance().log(ELogLevel.INFO, "push service class name=" + getClass().getName() + ", process name=" + PushUtils.getProcessName(this));
        PushLog.getInstance().log(ELogLevel.INFO, "jni watcher pid=" + this.jniWatcherPid);
        PushLog.getInstance().log(ELogLevel.INFO, "load lib success");
        // The native helper created here sends its native events to a PushNativeEventHandler bound
        // to this service. nativeSender wraps that helper.
        this.nativeSender = new PushMsgSender2(new nativeHelper(new PushNativeEventHandler(this)));
        this.keepAliveManager = new HeartbeatTimer(this);
        // The heartbeat starts here, and onDestroy stops it only when PushMgr reports ready, which
        // setReady above ensures.
        this.keepAliveManager.startHeartbeat();
        this.appManager.setContext(this);
        this.pushSender = new AppMsgSender(this, this.appManager);
        if (this.pushSender != null) {
            this.pushSender.setAppMgr(this.appManager);
        }
        this.watcherController = new WatcherMsgSender(this, this.appManager);
        this.networkChangeReceiver = new PushNetworkChangeReceiver(this);
        // networkType is seeded from the receiver's current type. A later connectivity broadcast
        // for the same type then does not count as a change in onNetworkChanged.
        this.networkType = this.networkChangeReceiver.getNetworkType();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.networkChangeReceiver, intentFilter);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry a "package:" data URI, so an IntentFilter without this
        // scheme would not match them.
        intentFilter2.addDataScheme("package");
        registerReceiver(this.packageRemovedReceiver, intentFilter2);
        IntentFilter intentFilter3 = new IntentFilter();
        // The action is a fixed prefix followed by this app's key, so each hosting app's service
        // listens on its own action name.
        intentFilter3.addAction(PushActionParser.getHJPushServicePrefix() + PushUtils.getAppKey(this));
        this.serviceBroadcastReceiver.setPushService(this);
        registerReceiver(this.serviceBroadcastReceiver, intentFilter3);
        instance = this;
        this.self = this;
    }

    @Override
    public void onDestroy() {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy service on destroy");
        PushFileLogger.getInstance().logEnd();
        // The pool is shut down first so no new tasks start while the native side and the
        // receivers are torn down. The wait loop below then drains what is left.
        this.threadPool.shutdown();
        if (PushMgr.getInstance().isReady()) {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy begin destroy keepalive manager");
            this.keepAliveManager.stopHeartbeat();
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy end destroy keepalive manager");
        }
        try {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy begin stop service");
            // UnsatisfiedLinkError is caught here, so a missing native library does not stop the
            // rest of teardown.
            nativeHelper.stopService();
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy end stop service");
        } catch (UnsatisfiedLinkError e) {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy nativeHelper lib error at destory");
        }
        if (PushMgr.getInstance().isReady()) {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy begin unregister receiver");
            unregisterReceiver(this.networkChangeReceiver);
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy end unregister receiver");
        }
        // Blocks onDestroy, checking once per second, until every pool task has finished, and logs
        // each time it waits.
        while (!this.threadPool.awaitShutdown(TimeUnit.SECONDS)) {
            PushLog.getInstance().log(ELogLevel.DEBUG, "HJPushService.onDestroy wait for thread pool to exit");
        }
        super.onDestroy();
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onDestroy service destroy ok");
        // Ends the whole process after super.onDestroy, so native state and static fields such as
        // instance do not survive into the next start.
        System.exit(0);
    }

    /**
     * Does one-time start-up work under the initialized flag. Returns START_STICKY, so the system
     * may restart the service later with a null intent, and each step therefore handles intent ==
     * null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushLog.getInstance().log(ELogLevel.INFO, "PushService--- onStartCommand package name " + getApplicationContext().getPackageName());
        if (intent == null) {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getName() + ".onStartCommand my package name=" + getPackageName() + ", intent=null");
        } else {
            try {
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getName() + ".onStartCommand my package name=" + getPackageName() + ", creator package name=" + intent.getStringExtra("AppPackageName"));
            } catch (Exception e) {
                PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.onStartCommand getting pkg name failed: " + e.toString());
            }
        }
        // Only the first start command initialises. Every call, including later ones, still logs
        // who started the service.
        synchronized (this.initialized) {
            if (!this.initialized.booleanValue()) {
                boolean testFlag = false;
                this.initialized = Boolean.TRUE;
                String apIp = SdkInitializer.getApIp();
                // A valid access-point IP from SdkInitializer takes precedence over the "TestFlag"
                // extra. Either one switches PushActionParser into test mode, but only the IP is
                // passed to the native layer.
                boolean isApIp = apIp != null && StringUtil.isIpAddress(apIp);
                if (intent != null && intent.getBooleanExtra("TestFlag", false)) {
                    testFlag = true;
                }
                if (isApIp) {
                    nativeHelper.setAPIP(apIp.getBytes());
                    PushActionParser.enableTestMode();
                } else if (testFlag) {
                    nativeHelper.setTestFlag();
                    PushActionParser.enableTestMode();
                }
                // The watcher's package and key are taken from the intent only when its starter
                // tag equals the watcher tag. Other starters leave both fields unchanged.
                if (intent != null && intent.hasExtra("StarterIdenfication") && intent.getStringExtra("StarterIdenfication").equals(PushActionParser.getWatcherTag())) {
                    if (intent.hasExtra("AppPackageName")) {
                        this.watcherPkgName = intent.getStringExtra("AppPackageName");
                    }
                    if (intent.hasExtra("AppID")) {
                        this.watcherAppKey = intent.getIntExtra("AppID", -1);
                    }
                }
                // Credentials come from the intent only when all three extras exist and are
                // non-null. Otherwise the stored KeyBundle is tried, and when that also fails all
                // three are cleared. Values from the intent are written to the database, so a
                // later restart with a null intent can still recover them.
                if (intent == null || !intent.hasExtra("token") || !intent.hasExtra("DeviceID") || !intent.hasExtra("Mac") || !saveCredentials(intent.getStringExtra("token"), intent.getByteArrayExtra("DeviceID"), intent.getByteArrayExtra("Mac"))) {
                    KeyBundle pushDeviceInfo = this.dbHelper.getPushDeviceInfo();
                    if (pushDeviceInfo == null || !saveCredentials(pushDeviceInfo.token, pushDeviceInfo.deviceId, pushDeviceInfo.mac)) {
                        clearCredentials();
                    }
                } else {
                    this.dbHelper.savePushDeviceInfo(new KeyBundle(this.token, this.deviceId, this.macAddress));
                }
                Log.e("test", "token test: test flag=" + PushActionParser.isTestMode() + ", token=" + this.token);
                // The token is kept only when its test-token marker matches the current mode. For
                // example, outside test mode a token "8abc" is dropped, and in test mode a token
                // "9abc" is dropped. Clearing also wipes the device id and MAC, so the report
                // below is then built from device data.
                if (this.token != null && isTestToken(this.token.getBytes()) != PushActionParser.isTestMode()) {
                    PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand token reset");
                    clearCredentials();
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand token not reset");
                }
                // The app list is taken from the intent bytes when present and non-null, otherwise
                // from the database. Both paths go through setAppManager, which saves the chosen
                // list to the database and points both senders at it.
                if (intent == null || !intent.hasExtra("com.yy.pushsvc.PushAppManager")) {
                    PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand has no appMgr, should get appMgr from db");
                    loadAppManagerFromDb();
                    setAppManager(this.appManager);
                    this.appManager.refresh();
                    if (!this.appMgrLoaded) {
                        this.appMgrFromDb = true;
                    }
                } else {
                    byte[] byteArrayExtra = intent.getByteArrayExtra("com.yy.pushsvc.PushAppManager");
                    if (byteArrayExtra != null) {
                        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand has appMgr");
                        AppManager pushAppManager = new AppManager();
                        pushAppManager.fromBytes(byteArrayExtra);
                        pushAppManager.refresh();
                        setAppManager(pushAppManager);
                        this.appMgrFromDb = false;
                    } else {
                        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand has appMgr == null, should get appMgr from db");
                        loadAppManagerFromDb();
                        setAppManager(this.appManager);
                        this.appManager.refresh();
                        if (!this.appMgrLoaded) {
                            this.appMgrFromDb = true;
                        }
                    }
                }
                // Runs after credentials and the app list are settled, because initWatcher copies
                // both into the watcher start intents.
                ensureWatcher();
                PushLog.getInstance().log(ELogLevel.INFO, "my deviceid is " + (this.deviceId == null ? "null" : new String(this.deviceId)));
                PushLog.getInstance().log(ELogLevel.INFO, "my maxbroad is " + PushPrefs.getInstance().getMaxBroadcast());
                PushLog.getInstance().log(ELogLevel.INFO, "my token is " + this.token);
                com.yy.pushsvc.proto.ComplexMessage complexMessage = new com.yy.pushsvc.proto.ComplexMessage();
                complexMessage.osPlatform = pushType;
                complexMessage.deviceModel = Build.MODEL.getBytes();
                complexMessage.clientVersion = getVersion();
                complexMessage.maxBroadcast = PushPrefs.getInstance().getMaxBroadcast();
                complexMessage.appKeys.add(PushUtils.getAppKey(this));
                // With full credentials the report carries them as they are. Otherwise the token
                // is empty and the device id falls back from the telephony id to android_id and
                // then to a fixed string, while the MAC comes from getMacAddress. this.token stays
                // null on that path until it is changed below.
                if (this.token != null && this.deviceId != null && this.macAddress != null) {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate get push device info from app");
                    complexMessage.token = this.token.getBytes();
                    complexMessage.deviceId = this.deviceId;
                    complexMessage.mac = this.macAddress;
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate get push device info from server");
                    complexMessage.token = "".getBytes();
                    String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    if (deviceId == null) {
                        PushLog.getInstance().log(ELogLevel.INFO, "dev id returns null.");
                        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id");
                        if (deviceId == null) {
                            PushLog.getInstance().log(ELogLevel.INFO, "android id returns null.");
                            deviceId = "YY_FAKE_DEV_ID";
                        }
                    }
                    this.deviceId = deviceId.getBytes();
                    this.macAddress = getMacAddress();
                    complexMessage.deviceId = this.deviceId;
                    complexMessage.mac = this.macAddress;
                }
                // Both arrays are non-null here: either all three credentials were present, or
                // both were just filled in, and getMacAddress never returns null.
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onCreate mDeviceID=" + new String(this.deviceId) + ", mMac=" + new String(this.macAddress));
                // The device report is queued to native code before the native service is started.
                nativeHelper.sendRequest(complexMessage.command, complexMessage.marshall());
                // Without a connection the native service is not started here; it stays stopped
                // until onConnectivityChanged(true) starts it.
                if (this.networkChangeReceiver.isNetworkConnected()) {
                    nativeHelper.startService();
                }
                // A missing token selects InitState and becomes an empty string, so from then on
                // getToken returns it without reading the database.
                if (this.token == null) {
                    this.token = "";
                    this.pushHandler = new InitState();
                } else {
                    this.pushHandler = new ConnectingState();
                }
                // doAccountBind and doAccountUnbind read the device id from PushPrefs, so it is
                // null there until this line has run.
                PushPrefs.getInstance().deviceId = this.deviceId;
            } else {
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + "onStartCommand already init");
            }
        }
        if (intent != null && intent.hasExtra("AppPackageName")) {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand push service starter pkgName is " + intent.getStringExtra("AppPackageName"));
        }
        if (intent == null || !intent.hasExtra("StarterIdenfication")) {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand push service starter is system");
        } else {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".onStartCommand push service starter is " + intent.getStringExtra("StarterIdenfication"));
        }
        return START_STICKY;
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
    public void onTaskRemoved(Intent intent) {
        PushLog.getInstance().log(ELogLevel.INFO, "onTaskRemoved " + intent.toString());
        super.onTaskRemoved(intent);
    }

    /**
     * Replaces the app list, saves it to the database, and points both senders at it. A null
     * argument changes nothing.
     */
    public final void setAppManager(AppManager pushAppManager) {
        if (pushAppManager != null) {
            this.appManager = pushAppManager;
            this.dbHelper.saveAppMgr(pushAppManager);
            this.appManager.setContext(this);
            if (this.pushSender != null) {
                this.pushSender.setAppMgr(this.appManager);
            }
            if (this.watcherController != null) {
                this.watcherController.setAppMgr(this.appManager);
            }
        }
    }

    private void applyAppManager(AppManager pushAppManager) {
        if (pushAppManager != null) {
            this.appManager = pushAppManager;
            this.appManager.setContext(this);
            if (this.pushSender != null) {
                this.pushSender.setAppMgr(this.appManager);
            }
            if (this.watcherController != null) {
                this.watcherController.setAppMgr(this.appManager);
            }
        }
    }

    private HeartbeatTimer getKeepAliveManager() {
        return this.keepAliveManager;
    }

    private void setKeepAliveManager(HeartbeatTimer heartbeatTimer) {
        this.keepAliveManager = heartbeatTimer;
    }

    private AppMsgSender getPushSender() {
        return this.pushSender;
    }

    private void setPushSender(AppMsgSender appMsgSender) {
        this.pushSender = appMsgSender;
        if (this.pushSender != null) {
            this.pushSender.setAppMgr(this.appManager);
        }
    }

    /**
     * Falls back to the stored token only while the field is null, and the result can still be
     * null when the database has none.
     */
    public final String getToken() {
        if (this.token == null) {
            this.token = this.dbHelper.getToken();
        }
        PushLog.getInstance().log(ELogLevel.INFO, "retrieved token = " + this.token + ". if it is null then we will try to acquire one from push server.");
        return this.token;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    private void setTokenInternal(String str) {
        PushLog.getInstance().log(ELogLevel.INFO, "in set token");
        if (str == null && this.token == null) {
            return;
        }
        boolean hasNewToken = str != null;
        PushLog.getInstance().log(ELogLevel.INFO, "in set token check new token " + hasNewToken);
        if (str == null || !str.equals(this.token)) {
            PushLog.getInstance().log(ELogLevel.INFO, "in set token save token");
            if (this.dbHelper.saveToken(str)) {
                this.token = str;
                Iterator<Map.Entry<Integer, byte[]>> it = this.registeredApps.entrySet().iterator();
                while (it.hasNext()) {
                    PushLog.getInstance().log(ELogLevel.INFO, "in set token dispatch token to app:" + it.next().getKey());
                }
            }
        }
    }

    /**
     * Relays the server's register result to the app through pushSender, which is non-null once
     * onCreate has run.
     */
    public final void onRegPushAppRes(int appKey, String account, int statusCode) {
        this.pushSender.sendRegPushAppRes(appKey, account, statusCode);
    }

    public final void onUnregPushAppRes(int appKey, String account, int statusCode) {
        this.pushSender.sendUnregPushAppRes(appKey, account, statusCode);
    }

    /**
     * Handles the server's verdict on an app's authentication. Status 200 enables the app, and may
     * hand the service over to that app's own copy. Any other status rejects the app and stops
     * this service. An app key not in the app list is only logged.
     */
    public final void doAppAuthenticationRes(int appKey, int statusCode) {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAppAuthenticationRes appID=" + appKey + ", resCode=" + statusCode);
        AppInfo appInfo = this.appManager.getApp(appKey);
        if (appInfo != null) {
            if (statusCode == 200) {
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAppAuthenticationRes has appID=" + appKey);
                // The token sent to the app falls back to the database. When neither source has
                // one, no token is sent but the app is still enabled.
                String str = this.token;
                if (str == null) {
                    str = this.dbHelper.getToken();
                }
                if (str != null) {
                    this.pushSender.sendToken(appKey, str.getBytes());
                }
                // The enabled app is saved to the database and re-added to the in-memory list
                // before the watcher is told about it.
                appInfo.setEnabled(true);
                this.dbHelper.updateAppInfo(appInfo);
                this.appManager.addApp(appInfo);
                if (this.appCallback != null) {
                    try {
                        this.appCallback.appRegistered(appInfo.toBytes());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                PushLog.getInstance().log(ELogLevel.INFO, "new app version=" + appInfo.getVersion() + ", my version=" + PushActionParser.getVersionCode());
                PushLog.getInstance().log(ELogLevel.INFO, "new app network access=" + appInfo.getNetworkAccessInfo() + ", current network=" + NetworkAccessUtil.getNetworkStatus(this.self));
                NetworkAccessUtil.ENetworkStatus eNetworkStatus = this.networkType == ConnectivityManager.TYPE_WIFI ? NetworkAccessUtil.ENetworkStatus.WIFI : this.networkType == ConnectivityManager.TYPE_MOBILE ? NetworkAccessUtil.ENetworkStatus.MOBILE : NetworkAccessUtil.ENetworkStatus.UNAVAILABLE;
                // This service stays when the app is its own package, has flag9 clear, has a
                // version no higher than ours, or lacks ACCESS on the current network. For
                // example, an app at version 12 with flag9 set and access granted, against our
                // version 10, leads to a handover. When staying, the watcher is rebound if it is
                // unbound or has no callback.
                if (getApplication().getPackageName().compareTo(appInfo.getPackageName()) == 0 || !appInfo.isFlag9() || appInfo.getVersion() <= PushActionParser.getVersionCode() || NetworkAccessUtil.isAccessAllowed(this.self, appInfo.getNetworkAccessInfo()) != NetworkAccessUtil.ENetworkAccess.ACCESS) {
                    if (!this.watcherBound || this.appCallback == null) {
                        initWatcher();
                    }
                    PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAppAuthenticationRes myPackageName=" + getApplication().getPackageName() + ", appPackageName=" + appInfo.getPackageName() + ", useNewVersion=" + appInfo.isFlag9());
                    return;
                }
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAppAuthenticationRes use new version");
                this.appManager.refresh();
                if (this.pushSender == null) {
                    Log.w(LOG_TAG, getClass().getSimpleName() + ".doAppAuthenticationRes has no Push2AppSender");
                    return;
                }
                // The watcher is told not to restart this service before the handover starts the
                // other copy.
                if (this.appCallback != null) {
                    try {
                        this.appCallback.doNotRestartPushService();
                    } catch (RemoteException e2) {
                        e2.printStackTrace();
                    }
                }
                // Starts the app's own HJPushService with the service tag, the current app list
                // and, when all three are known, the credentials. That copy's onStartCommand then
                // takes the intent path rather than the database path.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(appInfo.getPackageName(), HJPushService.class.getName()));
                intent.putExtra("StarterIdenfication", PushActionParser.getServiceTag());
                intent.putExtra("com.yy.pushsvc.PushAppManager", this.appManager.toBytes());
                if (this.token == null || this.deviceId == null || this.macAddress == null) {
                    PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.doAppAuthenticationRes token=" + this.token + ", deviceid=" + this.deviceId + ", mac=" + this.macAddress);
                } else {
                    intent.putExtra("token", this.token);
                    intent.putExtra("DeviceID", this.deviceId);
                    intent.putExtra("Mac", this.macAddress);
                }
                intent.putExtra("AppPackageName", getPackageName());
                // Only a successful start stops this service. If startService returns null, this
                // service keeps running.
                if (startService(intent) != null) {
                    PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + "doAppAuthenticationRes " + appInfo.getPackageName() + ".com.yy.pushsvc.HJPushService succeed");
                    doStopService();
                    return;
                }
                Log.w(LOG_TAG, getClass().getSimpleName() + "doAppAuthenticationRes" + appInfo.getPackageName() + "/com.yy.pushsvc.HJPushService failed!!!!!!!!!!");
                return;
            }
            // Rejection path: the status is forwarded to the app. If the rejected app is this
            // package, the watcher also unregisters it and stops. In every case the app is removed
            // from the list and the database, and this service stops.
            this.pushSender.sendAuthenticationRes(appKey, statusCode);
            if (appInfo.getPackageName().equals(getPackageName()) && this.appCallback != null) {
                try {
                    this.appCallback.appUnregistered(appInfo.getAppId());
                    this.appCallback.doNotRestartPushService();
                    this.appCallback.stopWatcher();
                } catch (RemoteException e3) {
                    e3.printStackTrace();
                }
            }
            this.appManager.removeApp(appInfo.getAppId());
            this.dbHelper.removeAppInfo(appInfo.getAppId());
            doStopService();
            return;
        }
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAppAuthentication can not get appID=" + appKey);
    }

    private void initLog() {
        try {
            PushLog.getInstance().init(this);
        } catch (Exception e) {
        }
    }

    /**
     * Drops a message when dbHelper.isNewMsg rejects its id or its body is null; otherwise records
     * it and refreshes the app list. Types 100 to 103 ask the target app's HJRemoteService to show
     * a notification, and 10000 queues an upload task. Other types go to the generic path, which
     * treats app key 0 as a broadcast.
     */
    public final void handlePushMsg(com.yy.pushsvc.proto.PushMessage pushMessage) {
        PushLog.getInstance().log(ELogLevel.INFO, "received msg, id = " + pushMessage.msgId + ",appKey = " + pushMessage.appKey + ",msgType = " + pushMessage.msgType + ",uid = " + pushMessage.uid);
        if (!this.dbHelper.isNewMsg(pushMessage.msgId)) {
            PushLog.getInstance().log(ELogLevel.INFO, "pushservice " + pushMessage.msgId + " is not valid");
            return;
        }
        if (pushMessage.body == null) {
            PushLog.getInstance().log(ELogLevel.INFO, "pushservice msgbody is null");
            return;
        }
        // The record is written before dispatch, so it exists even when later handling sends
        // nothing.
        this.dbHelper.recordMsg(pushMessage);
        PushLog.getInstance().log(ELogLevel.INFO, "PushService.handleSpecialPushMsg appid=" + pushMessage.appKey + ", uid=" + pushMessage.uid + ", msgID=" + pushMessage.msgId);
        this.appManager.refresh();
        boolean handled;
        switch (pushMessage.msgType) {
            // Notify-only command. An unknown app key consumes the message silently. A
            // notification needs extras containing "ticker", a non-null appId, a non-empty package
            // and approval from shouldShowNotification; the title is appId and the text is
            // pushToken.
            case 100: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion only");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && shouldShowNotification(pkgName, configMessage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", "PushNotificationCmdOnly");
                    intent.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", configMessage.appId);
                    intent.putExtra("PushNotificationArgText", configMessage.pushToken);
                    // The nested intent carries the message id, this app's key and this service's
                    // package along with the command.
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                    extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                    extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                    startService(intent);
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to notify only");
                }
                handled = true;
                break;
            }
            // Same checks as type 100, plus a URL that is taken from the config message's title
            // field.
            case 101: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion to open url");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && shouldShowNotification(pkgName, configMessage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", "PushNotificationCmdOpenURL");
                    intent.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", configMessage.appId);
                    intent.putExtra("PushNotificationArgText", configMessage.pushToken);
                    intent.putExtra("PushNotificationArgURL", configMessage.title);
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                    extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                    extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                    startService(intent);
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open url");
                }
                handled = true;
                break;
            }
            // Also requires PushUtils.canStartApp for the target package. Adds this service's
            // package name and the payload to the command.
            case 102: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion to open app");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && shouldShowNotification(pkgName, configMessage) && PushUtils.canStartApp(this, pkgName)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", "PushNotificationCmdStartApp");
                    intent.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", configMessage.appId);
                    intent.putExtra("PushNotificationArgText", configMessage.pushToken);
                    intent.putExtra("PushNotificationArgPkgName", getPackageName());
                    intent.putExtra("PushNotificationArgPayload", configMessage.payload);
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                    extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                    extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                    startService(intent);
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open app");
                }
                handled = true;
                break;
            }
            // The target activity comes from the "activity" extra. The command is sent only when
            // that component resolves through queryIntentActivities with MATCH_DEFAULT_ONLY;
            // otherwise only a log line is written.
            case 103: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion to open activity");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                String activityName = configMessage.extras != null ? configMessage.extras.get("activity") : null;
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && !StringUtil.isNullOrEmpty(activityName) && shouldShowNotification(pkgName, configMessage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, activityName));
                    if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        Intent intent2 = new Intent();
                        intent2.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                        intent2.putExtra("PushNotificationCmdType", "PushNotificationCmdStartActivity");
                        intent2.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                        intent2.putExtra("PushNotificationArgTitle", configMessage.appId);
                        intent2.putExtra("PushNotificationArgText", configMessage.pushToken);
                        intent2.putExtra("PushNotificationArgPkgName", getPackageName());
                        intent2.putExtra("PushNotificationArgActivity", activityName);
                        intent2.putExtra("PushNotificationArgPayload", configMessage.payload);
                        Intent extraIntent = new Intent();
                        extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                        extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                        extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                        intent2.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                        startService(intent2);
                    } else {
                        PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open activity");
                    }
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open activity");
                }
                handled = true;
                break;
            }
            // The message is always queued, but pending uploads start right away only on Wi‑Fi;
            // otherwise they stay in UploadTaskManager's queue.
            case 10000:
                UploadTaskManager.getInstance().addTask(pushMessage);
                if (this.networkChangeReceiver.isWifiConnected()) {
                    UploadTaskManager.getInstance().uploadPendingLogs();
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        // Generic path. App key 0 is a broadcast: the simple-push bit shows a notification through
        // pushSender, the URL bit is only logged, and with neither bit nothing happens. Any other
        // key forwards the payload, uid and message id to that app.
        if (!handled) {
            com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
            configMessage.unmarshall(pushMessage.body);
            if (pushMessage.appKey == 0) {
                PushLog.getInstance().log(ELogLevel.INFO, "this is a broadcast msg.");
                PushLog.getInstance().log(ELogLevel.INFO, "pushservice this is a broadcast msg");
                if ((pushMessage.msgType & FLAG_SIMPLE_PUSH) != 0) {
                    PushLog.getInstance().log(ELogLevel.INFO, "this is a simple push msg.");
                    PushLog.getInstance().log(ELogLevel.INFO, "pushservice this is a simple push msg");
                    this.pushSender.showNotification(configMessage.appId.getBytes(), configMessage.pushToken.getBytes());
                } else if ((pushMessage.msgType & FLAG_URL_PUSH) != 0) {
                    PushLog.getInstance().log(ELogLevel.INFO, "this is a push msg with an url.");
                    PushLog.getInstance().log(ELogLevel.INFO, "pushservice this is a push msg with an url");
                }
            } else {
                this.pushSender.sendCustomMsgSafely(pushMessage.appKey, pushMessage.uid, pushMessage.msgId, configMessage.payload);
            }
        }
    }

    /**
     * Returns true only when the config and its extras exist, the package is non-empty and
     * registered, and the notification-control value allows it. "0" blocks while the app is
     * running, "1" blocks while the app owns the top task, and any other or empty value allows
     * showing. Example: control "1" with the app in the foreground gives false.
     */
    private boolean shouldShowNotification(String str, com.yy.pushsvc.proto.PushConfigMessage configMessage) {
        boolean show;
        if (configMessage != null && configMessage.extras != null && !StringUtil.isNullOrEmpty(str)) {
            if (StringUtil.isNullOrEmpty(str)) {
                PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.shouldShowNotification pkgName=" + str);
                show = false;
            } else if (!this.appManager.isPkgRegistered(str)) {
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.shouldShowNotification " + str + " is not registered");
                show = false;
            } else {
                String condition = configMessage.getNotificationCtrl();
                if ((StringUtil.isNullOrEmpty(condition) ? false : condition.equals("0")) && PushUtils.isAppRunning(this, str)) {
                    PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.shouldShowNotification notify when app not running, but it is running now");
                    show = false;
                } else {
                    String condition2 = configMessage.getNotificationCtrl();
                    if (StringUtil.isNullOrEmpty(condition2) ? false : condition2.equals("1")) {
                        // getRunningTasks(1) returns at most the single most recent task, so only
                        // the top task's package is compared.
                        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                        if (runningTasks.size() > 0 && str.equals(runningTasks.get(0).topActivity.getPackageName())) {
                            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.shouldShowNotification notify when app in background, but it is in frountground");
                            return false;
                        }
                    }
                    show = true;
                }
            }
        } else {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.shouldShowNotification invalid args");
            show = false;
        }
        return show;
    }

    private boolean handleSpecialPushMsgForResult(com.yy.pushsvc.proto.PushMessage pushMessage) {
        PushLog.getInstance().log(ELogLevel.INFO, "PushService.handleSpecialPushMsg appid=" + pushMessage.appKey + ", uid=" + pushMessage.uid + ", msgID=" + pushMessage.msgId);
        this.appManager.refresh();
        boolean handled;
        switch (pushMessage.msgType) {
            case 100: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion only");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && shouldShowNotification(pkgName, configMessage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", "PushNotificationCmdOnly");
                    intent.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", configMessage.appId);
                    intent.putExtra("PushNotificationArgText", configMessage.pushToken);
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                    extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                    extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                    startService(intent);
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to notify only");
                }
                handled = true;
                break;
            }
            case 101: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion to open url");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && shouldShowNotification(pkgName, configMessage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", "PushNotificationCmdOpenURL");
                    intent.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", configMessage.appId);
                    intent.putExtra("PushNotificationArgText", configMessage.pushToken);
                    intent.putExtra("PushNotificationArgURL", configMessage.title);
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                    extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                    extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                    startService(intent);
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open url");
                }
                handled = true;
                break;
            }
            case 102: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion to open app");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && shouldShowNotification(pkgName, configMessage) && PushUtils.canStartApp(this, pkgName)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                    intent.putExtra("PushNotificationCmdType", "PushNotificationCmdStartApp");
                    intent.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                    intent.putExtra("PushNotificationArgTitle", configMessage.appId);
                    intent.putExtra("PushNotificationArgText", configMessage.pushToken);
                    intent.putExtra("PushNotificationArgPkgName", getPackageName());
                    intent.putExtra("PushNotificationArgPayload", configMessage.payload);
                    Intent extraIntent = new Intent();
                    extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                    extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                    extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                    intent.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                    startService(intent);
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open app");
                }
                handled = true;
                break;
            }
            case 103: {
                PushLog.getInstance().log(ELogLevel.INFO, "Notification test push service to send notificaion to open activity");
                AppInfo appInfo = this.appManager.getApp(pushMessage.appKey);
                if (appInfo == null) {
                    handled = true;
                    break;
                }
                String pkgName = appInfo.getPackageName();
                com.yy.pushsvc.proto.PushConfigMessage configMessage = new com.yy.pushsvc.proto.PushConfigMessage();
                configMessage.unmarshall(pushMessage.body);
                String activityName = configMessage.extras != null ? configMessage.extras.get("activity") : null;
                if (configMessage.extras != null && configMessage.appId != null && configMessage.extras.containsKey("ticker") && !StringUtil.isNullOrEmpty(pkgName) && !StringUtil.isNullOrEmpty(activityName) && shouldShowNotification(pkgName, configMessage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(pkgName, activityName));
                    if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        Intent intent2 = new Intent();
                        intent2.setComponent(new ComponentName(pkgName, HJRemoteService.class.getName()));
                        intent2.putExtra("PushNotificationCmdType", "PushNotificationCmdStartActivity");
                        intent2.putExtra("PushNotificationArgTicker", configMessage.extras.get("ticker"));
                        intent2.putExtra("PushNotificationArgTitle", configMessage.appId);
                        intent2.putExtra("PushNotificationArgText", configMessage.pushToken);
                        intent2.putExtra("PushNotificationArgPkgName", getPackageName());
                        intent2.putExtra("PushNotificationArgActivity", activityName);
                        intent2.putExtra("PushNotificationArgPayload", configMessage.payload);
                        Intent extraIntent = new Intent();
                        extraIntent.putExtra("PushNotificationArgMsgID", pushMessage.msgId);
                        extraIntent.putExtra("PushNotificationArgAppKey", PushUtils.getAppKey(getApplicationContext()));
                        extraIntent.putExtra("PushNotificationArgPushSvcPkgName", getApplicationContext().getPackageName());
                        intent2.putExtra("PushNotificationEArgxtraIntent", extraIntent);
                        startService(intent2);
                    } else {
                        PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open activity");
                    }
                } else {
                    PushLog.getInstance().log(ELogLevel.INFO, "Notification test invalid args to open activity");
                }
                handled = true;
                break;
            }
            case 10000:
                UploadTaskManager.getInstance().addTask(pushMessage);
                if (this.networkChangeReceiver.isWifiConnected()) {
                    UploadTaskManager.getInstance().uploadPendingLogs();
                }
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    private String getDeviceId2() {
        String telephonyId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String str = telephonyId;
        if (telephonyId == null) {
            PushLog.getInstance().log(ELogLevel.INFO, "dev id returns null.");
            String string = Settings.Secure.getString(getApplicationContext().getContentResolver(), "android_id");
            if (string == null) {
                PushLog.getInstance().log(ELogLevel.INFO, "android id returns null.");
                str = "YY_FAKE_DEV_ID";
            } else {
                str = string;
            }
        }
        return str;
    }

    // The watcher of this app key is alive when its app's copy of ServiceWatcher runs, or once it
    // has been started and bound again.
    static boolean checkWatcherAlive(HJPushService service, int appKey) {
        AppInfo appInfo = service.getAppInfo(appKey);
        // Short-circuits: startAndBindWatcher runs only when the app key is unknown or its
        // ServiceWatcher is not running.
        return (appInfo != null && PushUtils.isServiceRunning(service, appInfo.getPackageName(), ServiceWatcher.class.getName())) || service.startAndBindWatcher(appKey);
    }

    // Hands the app list to the bound watcher, which restarts the service with it.
    public final void syncAppManager() {
        if (this.appCallback != null) {
            try {
                this.appCallback.sendPushAppManager(this.appManager.toBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final byte[] getDeviceIdBytes() {
        return this.deviceId;
    }

    /**
     * Returns the Wi‑Fi MAC URL-encoded, so "aa:bb" becomes "aa%3Abb". It falls back to a fixed
     * string when there is no WifiManager, connection info or MAC, or when encoding fails, so it
     * never returns null.
     */
    private byte[] getMacAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                String macAddress = connectionInfo.getMacAddress();
                if (macAddress != null) {
                    try {
                        String encoded = URLEncoder.encode(macAddress, "UTF-8");
                        if (encoded != null) {
                            return encoded.getBytes();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "YY_FAKE_MAC".getBytes();
    }

    public final byte[] getMacBytes() {
        return this.macAddress;
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Supplies the clientVersion field of the device report built in onStartCommand.
     */
    static int getVersion() {
        PushLog.getInstance().log(ELogLevel.INFO, "getVersion");
        return PushActionParser.getVersionCode();
    }

    /**
     * Posts the code and object to the handler created in onCreate, so the work runs on that
     * handler's thread rather than the caller's. A null eventHandler is only logged before it is
     * used anyway, so this must not be called before onCreate.
     */
    public final void sendEvent(int requestType, Object data) {
        if (this == null) {
            PushLog.getInstance().log(ELogLevel.WARN, "sendEventToServiceOnMainThread this=null");
        }
        if (this.eventHandler == null) {
            PushLog.getInstance().log(ELogLevel.WARN, "sendEventToServiceOnMainThread this.mEventHandler=null");
        }
        Message message = this.eventHandler.obtainMessage();
        message.what = requestType;
        message.obj = data;
        this.eventHandler.sendMessage(message);
    }

    /**
     * Code 100 only logs the payload text, and 204 starts a network-access check and returns.
     * Codes 200 and 201 update registeredApps first and then, like every other code, go on to
     * pushHandler.
     */
    final void dispatchEvent(int requestType, Object obj) {
        if (requestType == 100) {
            com.yy.pushsvc.proto.BinaryPayload binaryPayload = (com.yy.pushsvc.proto.BinaryPayload) obj;
            if (binaryPayload.data != null) {
                PushLog.getInstance().log(ELogLevel.INFO, new String(binaryPayload.data));
            }
        } else {
            if (requestType == 201) {
                PushLog.getInstance().log(ELogLevel.INFO, "in sendEventToService, deregister");
                this.registeredApps.remove(obj);
            } else if (requestType == 200) {
                PushLog.getInstance().log(ELogLevel.INFO, "in sendEventToService, register");
                com.yy.pushsvc.proto.RawPayload rawPayload = (com.yy.pushsvc.proto.RawPayload) obj;
                onAppRegister(rawPayload.appKey, rawPayload.ticket);
            } else if (requestType == 204) {
                PushLog.getInstance().log(ELogLevel.INFO, "in sendEventToService, check network access");
                PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.tellAllAppsToCheckNetworkAccess");
                // Network access is requested only for this app's own key, addressed through the
                // watcher's package.
                TreeSet<Integer> treeSet = new TreeSet<>();
                treeSet.add(PushUtils.getAppKey(this.self));
                this.pushSender.getAppNetworkAccess(this.watcherPkgName, treeSet);
                new NetworkCheckTask(this.threadPool, this.self, getClass().getSimpleName()).submit();
                return;
            }
            this.pushHandler.handleEvent(this, requestType, obj);
        }
    }

    /**
     * Starts the given app's ServiceWatcher with the app list, the service tag and, when known,
     * the credentials. It records that app as the current watcher and then binds. The flags are 0,
     * not BIND_AUTO_CREATE, so binding relies on the service already started. Returns false for an
     * unknown key, a failed start or a failed bind.
     */
    private boolean startAndBindWatcher(int appKey) {
        AppInfo appInfo = this.appManager.getApp(appKey);
        if (appInfo != null) {
            PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".startAndBindWatcher start new watcher appKey=" + appKey);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(appInfo.getPackageName(), ServiceWatcher.class.getName()));
            intent.putExtra("com.yy.pushsvc.PushAppManager", this.appManager.toBytes());
            intent.putExtra("WhyToStartWatcher", "StartWatcherNormally");
            if (this.token == null || this.deviceId == null || this.macAddress == null) {
                PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.startAndBindWatcher token=" + this.token + ", deviceid=" + this.deviceId + ", mac=" + this.macAddress);
            } else {
                intent.putExtra("token", this.token);
                intent.putExtra("DeviceID", this.deviceId);
                intent.putExtra("Mac", this.macAddress);
            }
            intent.putExtra("StarterIdenfication", PushActionParser.getServiceTag());
            intent.putExtra("AppPackageName", getPackageName());
            if (startService(intent) != null) {
                // The watcher fields are updated as soon as the start succeeds, even if binding
                // then fails.
                this.watcherAppKey = appInfo.getAppId();
                this.watcherPkgName = appInfo.getPackageName();
                this.watcherStarted = false;
                if (!bindService(intent, this.watcherConnection, 0)) {
                    PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".startAndBindWatcher bindService failed app key=" + appKey);
                    return false;
                }
                return true;
            }
            PushLog.getInstance().log(ELogLevel.WARN, getClass().getSimpleName() + ".startAndBindWatcher startService failed app key=" + appKey);
            return false;
        }
        return false;
    }

    /**
     * When initWatcher returns -1 because binding failed, WatcherInitTask is run on a new thread.
     * Results 0 and 1 need nothing more here.
     */
    final void ensureWatcher() {
        if (initWatcher() == -1) {
            new Thread(new WatcherInitTask(this)).start();
        }
    }

    // Returns 1 when a watcher was bound, -1 when binding failed, 0 when nothing was done.
    final int initWatcher() {
        int result = 0;
        String watcherPkg = PushUtils.getServicePackageName(this, "com.yy.pushsvc.ServiceWatcher");
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".watcherInit watcherPkgName=" + watcherPkg + ", myPkgName=" + getPackageName());
        // A watcher in another package is bound only once, while watcherBound is false. If none is
        // found, or it is this package, this service starts one from the registered apps instead.
        if (watcherPkg != null && !getPackageName().equals(watcherPkg)) {
            if (!this.watcherBound) {
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".watcherInit bind watcher");
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(watcherPkg, "com.yy.pushsvc.ServiceWatcher"));
                result = bindService(intent, this.watcherConnection, 0) ? 1 : -1;
            } else {
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".watcherInit no need to bind service");
            }
        } else {
            this.appMgrFromDb = false;
            this.watcherStarted = true;
            this.appManager.refresh();
            // Lists every app except this one. The loop below starts the first ServiceWatcher that
            // starts, binds it and returns. If none starts, the result stays 0 and watcherStarted
            // stays true.
            ArrayList<AppInfo> apps = this.appManager.getAppsExcluding(PushUtils.getAppKey(this));
            this.appManager.refresh();
            if (apps == null) {
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".watcherInit no need to start watcher");
            } else {
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".watcherInit get appInfo.size=" + apps.size());
                for (int i = 0; i < apps.size(); i++) {
                    AppInfo appInfo = apps.get(i);
                    if (appInfo != null) {
                        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".watcherInit start new watcher");
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(appInfo.getPackageName(), ServiceWatcher.class.getName()));
                        intent.putExtra("com.yy.pushsvc.PushAppManager", this.appManager.toBytes());
                        if (this.token == null || this.deviceId == null || this.macAddress == null) {
                            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.watcherInit token=" + this.token + ", deviceid=" + this.deviceId + ", mac=" + this.macAddress);
                        } else {
                            intent.putExtra("token", this.token);
                            intent.putExtra("DeviceID", this.deviceId);
                            intent.putExtra("Mac", this.macAddress);
                        }
                        intent.putExtra("WhyToStartWatcher", "StartWatcherNormally");
                        intent.putExtra("StarterIdenfication", PushActionParser.getServiceTag());
                        // Unlike startAndBindWatcher, this start also passes the native watcher
                        // pid, its name and the same restart value of 1 that onCreate gave
                        // startJNIWatcher.
                        intent.putExtra("JNIWatcherPid", this.jniWatcherPid);
                        intent.putExtra("JNIWatcherName", PushActionParser.getJniWatcherName());
                        intent.putExtra("JNIWatcherRestartDelay", 1);
                        intent.putExtra("AppPackageName", this.self.getApplicationContext().getPackageName());
                        if (startService(intent) != null) {
                            this.watcherAppKey = appInfo.getAppId();
                            this.watcherPkgName = appInfo.getPackageName();
                            PushLog.getInstance().log(ELogLevel.INFO, "watcher start appKey=" + this.watcherAppKey + ", pkg name=" + this.watcherPkgName);
                            this.watcherStarted = false;
                            return bindService(intent, this.watcherConnection, 0) ? 1 : -1;
                        }
                    }
                }
                PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".watcherInit no watcher to start");
            }
        }
        return result;
    }

    private static void startNetworkService() {
        try {
            PushLog.getInstance().log(ELogLevel.INFO, "connectivity is enabled.");
            nativeHelper.startService();
        } catch (Throwable th) {
            PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
        }
    }

    private static void stopNetworkService() {
        PushLog.getInstance().log(ELogLevel.INFO, "connectivity is disabled.");
        try {
            nativeHelper.stopService();
        } catch (Throwable th) {
            PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
        }
    }

    /**
     * Starts or stops the native service on connectivity changes. Catching Throwable covers a
     * missing native library as well as runtime errors.
     */
    public static void onConnectivityChanged(boolean enabled) {
        if (enabled) {
            try {
                PushLog.getInstance().log(ELogLevel.INFO, "connectivity is enabled.");
                nativeHelper.startService();
            } catch (Throwable th) {
                PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
            }
        } else {
            PushLog.getInstance().log(ELogLevel.INFO, "connectivity is disabled.");
            try {
                nativeHelper.stopService();
            } catch (Throwable th2) {
                PushLog.getInstance().log(ELogLevel.INFO, "nativeHelper lib error");
            }
        }
    }

    /**
     * A repeated app key replaces the earlier registration data.
     */
    public final void onAppRegister(int appKey, byte[] data) {
        PushLog.getInstance().log(ELogLevel.INFO, "onAppRegister");
        this.registeredApps.put(appKey, data);
    }

    private void removeRegisteredApp(Integer num) {
        this.registeredApps.remove(num);
    }

    /**
     * Returns the live map rather than a copy, so changes made through it show up here directly.
     */
    public final Map<Integer, byte[]> getRegisteredApps() {
        return this.registeredApps;
    }

    public final void setPushHandler(PushState pushState) {
        this.pushHandler = pushState;
    }

    public final PushMsgSender2 getNativeSender() {
        return this.nativeSender;
    }

    /**
     * Forgets the bound watcher and its identity, so the next initWatcher binds again.
     */
    final void resetState() {
        this.appCallback = null;
        this.watcherBound = false;
        this.watcherStarted = false;
        this.pendingToken = null;
        this.watcherPkgName = null;
        this.watcherAppKey = -1;
    }

    /**
     * Registration goes through sendEvent as code 200, so the map update and the forward to
     * pushHandler run on the handler thread.
     */
    public final void doAppRegister(int appKey, byte[] data) {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAppRegister");
        com.yy.pushsvc.proto.RawPayload rawPayload = new com.yy.pushsvc.proto.RawPayload();
        rawPayload.appKey = appKey;
        rawPayload.ticket = data;
        sendEvent(200, rawPayload);
    }

    public final void doAppDeregister(int appKey) {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAppDeregister.");
        sendEvent(201, Integer.valueOf(appKey));
    }

    /**
     * Clears flag8 on a known app, stores the account and ticket on it and saves it. The request's
     * own command value is then used as the event code, which dispatchEvent forwards to
     * pushHandler. An unknown app key still sends the request.
     */
    public final void doAccountBind(int appKey, String account, byte[] ticket) {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAccountBind");
        AppInfo appInfo = this.appManager.getApp(appKey);
        if (appInfo != null) {
            appInfo.clearFlag8();
            appInfo.setAlias(account);
            appInfo.setData(ticket);
            this.dbHelper.updateAppInfo(appInfo);
        }
        com.yy.pushsvc.proto.StringMessage stringMessage = new com.yy.pushsvc.proto.StringMessage();
        stringMessage.appKey = appKey;
        stringMessage.deviceId = PushPrefs.getInstance().deviceId;
        stringMessage.account = account;
        stringMessage.ticket = ticket;
        sendEvent(stringMessage.command, stringMessage);
    }

    /**
     * Same as doAccountBind except that the stored account and data are left as they are; only
     * flag8 is cleared and saved.
     */
    public final void doAccountUnbind(int appKey, String account, byte[] ticket) {
        PushLog.getInstance().log(ELogLevel.INFO, getClass().getSimpleName() + ".doAccountUnbind");
        AppInfo appInfo = this.appManager.getApp(appKey);
        if (appInfo != null) {
            appInfo.clearFlag8();
            this.dbHelper.updateAppInfo(appInfo);
        }
        com.yy.pushsvc.proto.ReportRequest reportRequest = new com.yy.pushsvc.proto.ReportRequest();
        reportRequest.appKey = appKey;
        reportRequest.deviceId = PushPrefs.getInstance().deviceId;
        reportRequest.account = account;
        reportRequest.ticket = ticket;
        sendEvent(reportRequest.command, reportRequest);
    }

    /**
     * Shuts the pool and tells the watcher not to restart this service before stopping it, then
     * ends the native watcher process. stopSelf leads to onDestroy, which ends the process.
     */
    public final void doStopService() {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.doStopService");
        this.threadPool.shutdown();
        if (this.appCallback != null) {
            try {
                this.appCallback.doNotRestartPushService();
                this.appCallback.stopWatcher();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        nativeHelper.stopJNIWatcher(this.jniWatcherPid);
        stopSelf();
    }

    /**
     * Only a Wi‑Fi or mobile type that differs from the recorded one, including the first after
     * -1, asks for network access and is recorded. Other types and losing the network are only
     * logged, and networkType keeps its old value. Example: recorded WIFI then MOBILE triggers a
     * query; MOBILE again does nothing.
     */
    public final void onNetworkChanged(int networkType) {
        if ((networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) && networkType != this.networkType) {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onNetworkChanged network change");
            TreeSet<Integer> treeSet = new TreeSet<>();
            treeSet.add(PushUtils.getAppKey(this.self));
            this.pushSender.getAppNetworkAccess(this.watcherPkgName, treeSet);
            this.networkType = networkType;
            return;
        }
        if ((networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE) && this.networkType == -1) {
            this.networkType = networkType;
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onNetworkChanged set first network type=" + this.networkType);
        } else {
            PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.onNetworkChanged not available network");
        }
    }

    private void tellAllAppsToCheckNetworkAccess() {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.tellAllAppsToCheckNetworkAccess");
        TreeSet<Integer> treeSet = new TreeSet<>();
        treeSet.add(PushUtils.getAppKey(this.self));
        this.pushSender.getAppNetworkAccess(this.watcherPkgName, treeSet);
    }

    /**
     * An unknown app key is ignored. A known app gets the new access info through setAppInfo,
     * which updates memory, the database and the watcher.
     */
    public final void updateAppAccess(int appKey, AppNetworkAccess access) {
        AppInfo appInfo = this.appManager.getApp(appKey);
        if (appInfo != null) {
            appInfo.setNetworkAccessInfo(access);
            setAppInfo(appInfo);
        }
    }

    public final void setNetworkStatus(int status) {
        synchronized (this.networkStatus) {
            this.networkStatus = status;
        }
    }

    private int getNetworkStatus() {
        int value;
        synchronized (this.networkStatus) {
            value = this.networkStatus.intValue();
        }
        return value;
    }

    /**
     * True only while the status last set is 1; the initial -1 reads as down.
     */
    public final boolean isChannelUp() {
        boolean result = true;
        synchronized (this.networkStatus) {
            if (this.networkStatus.intValue() != 1) {
                result = false;
            }
        }
        return result;
    }

    public final PushThreadPool getThreadPool() {
        return this.threadPool;
    }

    /**
     * Tells the apps through pushSender, once per service instance, that a new service has
     * started.
     */
    public final void registerWatcherOnce() {
        if (this.firstRegister) {
            this.pushSender.sendNewPushServiceStarted(PushUtils.getAppKey(this), getPackageName());
            this.firstRegister = false;
        }
    }

    /**
     * Marks this app as allowed on the current network: Wi‑Fi sets access A and mobile sets access
     * B. When this app is missing from the list, a new entry is built with this app's key, package
     * and version. With no network neither field changes, but the entry is still saved and sent to
     * the watcher.
     */
    public final void reportNetworkAccessible() {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.pushServiceCanAccessCurrentNetwork");
        if (this.appManager != null) {
            AppInfo appInfo = this.appManager.getApp(this.selfAppKey);
            if (appInfo == null) {
                appInfo = new AppInfo();
                appInfo.setAppId(this.selfAppKey);
                appInfo.setPackageName(getPackageName());
                appInfo.setVersion(PushActionParser.getVersionCode());
            }
            NetworkAccessUtil.ENetworkStatus status = NetworkAccessUtil.getNetworkStatus(this);
            if (status == NetworkAccessUtil.ENetworkStatus.WIFI) {
                appInfo.setNetworkAccessA(NetworkAccessUtil.ENetworkAccess.ACCESS);
            } else if (status == NetworkAccessUtil.ENetworkStatus.MOBILE) {
                appInfo.setNetworkAccessB(NetworkAccessUtil.ENetworkAccess.ACCESS);
            }
            setAppInfo(appInfo);
            this.appManager.refresh();
        }
    }

    private void markNetworkRejected() {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.pushServiceCanNotAccessCurrentNetwork");
        if (this.appManager != null) {
            AppInfo appInfo = this.appManager.getApp(this.selfAppKey);
            if (appInfo == null) {
                appInfo = new AppInfo();
                appInfo.setAppId(this.selfAppKey);
                appInfo.setPackageName(getPackageName());
                appInfo.setVersion(PushActionParser.getVersionCode());
            }
            NetworkAccessUtil.ENetworkStatus status = NetworkAccessUtil.getNetworkStatus(this);
            if (status == NetworkAccessUtil.ENetworkStatus.WIFI) {
                appInfo.setNetworkAccessA(NetworkAccessUtil.ENetworkAccess.REJECT);
            } else if (status == NetworkAccessUtil.ENetworkStatus.MOBILE) {
                appInfo.setNetworkAccessB(NetworkAccessUtil.ENetworkAccess.REJECT);
            }
            setAppInfo(appInfo);
            this.appManager.refresh();
        }
    }

    public final AppManager getAppManager() {
        return this.appManager;
    }

    /**
     * Returns null both when no app list exists and when the key is unknown.
     */
    public final AppInfo getAppInfo(int appKey) {
        if (this.appManager != null) {
            return this.appManager.getApp(appKey);
        }
        PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.getAppInfo 1 mAppManager = null");
        return null;
    }

    private AppInfo getAppInfoByPkg(String packageName) {
        if (this.appManager != null) {
            return this.appManager.getAppByPkgName(packageName);
        }
        PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.getAppInfo 2 mAppManager = null");
        return null;
    }

    /**
     * Writes the app to the in-memory list, then to the database even when the list is missing,
     * then sends its bytes to the watcher if one is bound.
     */
    public final void setAppInfo(AppInfo appInfo) {
        if (appInfo == null) {
            PushLog.getInstance().log(ELogLevel.WARN, "HJPushService.setAppInfo appInfo == null");
            return;
        }
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService.setAppInfo " + appInfo.toLogString());
        if (this.appManager != null) {
            this.appManager.addApp(appInfo);
        } else {
            PushLog.getInstance().log(ELogLevel.ERROR, "HJPushService.setAppInfo mAppManager = null");
        }
        this.dbHelper.updateAppInfo(appInfo);
        if (this.appCallback != null) {
            try {
                this.appCallback.setPushAppInfo(appInfo.toBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void refreshAppManager() {
        this.appManager.refresh();
    }

    /**
     * Queues one NetworkAccessTimerTask after the current delay, then advances the backoff. The
     * calls run 30 s, 60 s, 120 s, 240 s, 480 s, and the sixth call starts again at 30 s.
     */
    public final void scheduleRetry() {
        NetworkAccessTimerTask retryTask = new NetworkAccessTimerTask(this);
        this.timer.schedule(retryTask, this.retryDelay);
        if (this.retryCount < MAX_RETRY_COUNT) {
            this.retryDelay *= 2;
            this.retryCount++;
        } else {
            this.retryDelay = BASE_RETRY_DELAY;
            this.retryCount = 1L;
        }
    }

    private void cancelRetry() {
        this.timer.cancel();
    }

    private void sendTokenToApp(int appKey) {
        String str = this.token;
        if (str == null) {
            str = this.dbHelper.getToken();
        }
        if (str != null) {
            this.pushSender.sendToken(appKey, str.getBytes());
        }
    }

    /**
     * All or nothing: when any part is null, the fields are left untouched and false tells the
     * caller to try the next source.
     */
    private boolean saveCredentials(String token, byte[] deviceId, byte[] mac) {
        if (token == null || deviceId == null || mac == null) {
            return false;
        }
        this.token = token;
        this.deviceId = deviceId;
        this.macAddress = mac;
        return true;
    }

    private void clearCredentials() {
        this.token = null;
        this.deviceId = null;
        this.macAddress = null;
    }

    private boolean hasCredentials() {
        return (this.token == null || this.deviceId == null || this.macAddress == null) ? false : true;
    }

    /**
     * Replaces the app list only when the database has one, and marks that in appMgrLoaded. Unlike
     * setAppManager, it does not write the list back to the database.
     */
    private void loadAppManagerFromDb() {
        AppManager savedAppManager = this.dbHelper.getAppMgr();
        if (savedAppManager != null) {
            if (savedAppManager != null) {
                this.appManager = savedAppManager;
                this.appManager.setContext(this);
                if (this.pushSender != null) {
                    this.pushSender.setAppMgr(this.appManager);
                }
                if (this.watcherController != null) {
                    this.watcherController.setAppMgr(this.appManager);
                }
            }
            this.appMgrLoaded = true;
        }
    }

    public final PushDBHelper getDbHelper() {
        return this.dbHelper;
    }

    // Tokens issued in test mode start with '8'.
    private static boolean isTestToken(byte[] bytes) {
        return bytes.length > 0 && bytes[0] == 56;
    }

    public final void onClickNotification(long msgId) {
        PushLog.getInstance().log(ELogLevel.INFO, "HJPushService onClickNotification msgid=" + msgId);
        this.dbHelper.addMsgState(msgId, 4L);
    }
}
