/*
 * Gathers the string keys and action names shared by the push service, the watcher and apps, plus
 * helpers that turn an int app key into a prefixed name and parse it back. Names are formed as a
 * prefix plus the decimal app key, and the parse helpers reverse that only for names starting with
 * the expected prefix. It also holds the version code and two process-wide flags, exit and test
 * mode, which are set once and never cleared by this code.
 */
package com.yy.pushsvc;

public final class PushActionParser {
    public static final String AUTHENTICATION_RES = "AuthenticationRes";
    /**
     * 注册信息的token
     */
    public static final String REGISTER_TOKEN = "RegisterToken";
    public static final String TEST_FLAG = "TestFlag";
    public static final String NOTIFICATION_PAYLOAD = "NotificationPayload";
    public static final String DEVICE_ID = "DeviceID";
    public static final String MAC = "Mac";
    public static final String PUSH_MESSAGE_TYPE = "PushMessageType";
    public static final String PUSH_CUSTOM_MESSAGE = "PushCustomMessage";
    public static final String PUSH_BROADCAST_TYPE = "PushBroadcastType";
    /**
     * Same value as WatcherActions.CLICKED_NOTIFICATION_MSG_ID, so either constant reads the same
     * extra.
     */
    public static final String CLICKED_NOTIFICATION_MSG_ID = "ClickedNotificationMsgID";
    public static final String PUSH_NOTIFICATION_CMD_TYPE = "PushNotificationCmdType";
    public static final String PUSH_NOTIFICATION_CMD_ONLY = "PushNotificationCmdOnly";
    public static final String PUSH_NOTIFICATION_CMD_START_ACTIVITY = "PushNotificationCmdStartActivity";
    public static final String PUSH_NOTIFICATION_CMD_START_APP = "PushNotificationCmdStartApp";
    public static final String PUSH_NOTIFICATION_CMD_OPEN_URL = "PushNotificationCmdOpenURL";
    public static final String PUSH_NOTIFICATION_ARG_TICKER = "PushNotificationArgTicker";
    public static final String PUSH_NOTIFICATION_ARG_TITLE = "PushNotificationArgTitle";
    public static final String PUSH_NOTIFICATION_ARG_TEXT = "PushNotificationArgText";
    public static final String PUSH_NOTIFICATION_ARG_URL = "PushNotificationArgURL";
    public static final String PUSH_NOTIFICATION_ARG_PKG_NAME = "PushNotificationArgPkgName";
    public static final String PUSH_NOTIFICATION_ARG_ACTIVITY = "PushNotificationArgActivity";
    public static final String PUSH_NOTIFICATION_ARG_PAYLOAD = "PushNotificationArgPayload";
    public static final String PUSH_NOTIFICATION_EXTRA_INTENT = "PushNotificationEArgxtraIntent";
    public static final String PUSH_SVC_PKG_NAME = "PushNotificationArgPushSvcPkgName";
    public static final String PUSH_NOTIFICATION_ARG_MSG_ID = "PushNotificationArgMsgID";
    public static final String PUSH_NOTIFICATION_ARG_APP_KEY = "PushNotificationArgAppKey";
    public static final String PUSH_LOCAL_BROADCAST = "PushLocalBroadcast";
    public static final String REAL_INTENT = "PushNotificationRealIntent";
    public static final String PUSH_APP_MANAGER_CLASS = "com.yy.pushsvc.PushAppManager";
    /**
     * START_WATCHER and STOP_WATCHER match the WatcherActions values exactly.
     */
    public static final String START_WATCHER = "StartWatcher";
    public static final String STOP_WATCHER = "StopWatcher";
    public static final String WHY_TO_START_WATCHER = "WhyToStartWatcher";
    public static final String START_WATCHER_TO_GET_NET_ACCESS = "StartWatcherToGetNetAccess";
    public static final String START_WATCHER_NORMALLY = "StartWatcherNormally";
    /**
     * Watcher本地广播
     */
    public static final String WATCHER_LOCAL_BROADCAST = "WatcherLocalBroadcast";
    public static final String STARTER_IDENTIFICATION = "StarterIdenfication";
    /**
     * intent type
     */
    public static final String INTENT_TYPE = "IntentType";
    /**
     * network access args
     */
    public static final String NETWORK_ACCESS = "NetworkAccess";
    public static final String JNI_WATCHER_PID = "JNIWatcherPid";
    public static final String JNI_WATCHER_NAME = "JNIWatcherName";
    public static final String JNI_WATCHER_RESTART_DELAY = "JNIWatcherRestartDelay";
    public static final String APP_PACKAGE_NAME = "AppPackageName";
    public static final String WATCHER_PACKAGE_NAME = "WatcherPackageName";
    public static final String PAYLOAD = "payload";
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String ACCOUNT = "account";
    
    public static final String APP_ID = "AppID";
	public static final String APP_TICKET = "AppTicket";
	public static final String MSG_ID = "MsgID";
	public static final String PUSH_LOG_DIR = "PushLogDir";
	public static final String REG_PUSH_APP_RES = "RegPushAppRes";
	public static final String UNREG_PUSH_APP_RES = "UnregPushAppRes";
	
	public static final String MY_LOCAL_SERVICE = "MyLocalService";
	public static final String REMOTE_SERVICE = "RemoteService";
	public static final String PUSH_IDENTITY = "PushIdentity";
	
	public static final String NEW_SERVICE_PACKAGE_NAME = "NewServicePackageName";
	public static final String OLD_SERVICE_PACKAGE_NAME = "OldServicePackageName";
    public static final String APP_VERSION = "AppVersion";
	
    
    /**
     * Every other prefix below begins with PUSH_SRV_PREFIX, so a name such as
     * "com.yy.pushsrv.HJPushService.5" also passes parsePushSrvId's startsWith test.
     */
    private static final String PUSH_SRV_PREFIX = "com.yy.pushsrv.";
    private static final String JNI_WATCHER = "JNIWatcher";
    private static final String STATIC_RECEIVER_PREFIX = "com.yy.pushsrv.WatcherStaticReceiver.";
    private static final String DYNAMIC_RECEIVER_PREFIX = "com.yy.pushsrv.WatcherDynamicReceiver.";
    private static final String HJ_PUSH_SERVICE_PREFIX = "com.yy.pushsrv.HJPushService.";
    private static final String APP_DYNAMIC_PREFIX = "com.yy.pushsrv.appdynamic.";
    
    public static String getJniWatcherName() {
        return JNI_WATCHER;
    }
    
    /**
     * For appKey 12 this gives "com.yy.pushsrv.12". A negative key gives a "-" suffix, which
     * parsing reads back as the same number, so a key of -1 cannot be told apart from a
     * non-matching name.
     */
    public static String getPushSrvName(int appKey) {
        return PUSH_SRV_PREFIX + appKey;
    }
    
    public static String getStaticReceiverName(int appKey) {
        return STATIC_RECEIVER_PREFIX + appKey;
    }
    
    public static String getDynamicReceiverName(int appKey) {
        return DYNAMIC_RECEIVER_PREFIX + appKey;
    }
    
    private static String getPushSrvPrefix() {
        return PUSH_SRV_PREFIX;
    }
    
    private static String getStaticReceiverPrefix() {
        return STATIC_RECEIVER_PREFIX;
    }
    
    public static String getDynamicReceiverPrefix() {
        return DYNAMIC_RECEIVER_PREFIX;
    }
    
    public static String getHJPushServicePrefix() {
        return HJ_PUSH_SERVICE_PREFIX;
    }
    
    public static String getHJPushServiceName(int appKey) {
        return HJ_PUSH_SERVICE_PREFIX + appKey;
    }
    
    public static String getAppDynamicPrefix() {
    	return APP_DYNAMIC_PREFIX;
    }
    
    public static String getAppDynamicName(int appKey) {
        return APP_DYNAMIC_PREFIX + appKey;
    }
    
    /**
     * Fixed action names built on PUSH_SRV_PREFIX rather than on an app key, for example
     * "com.yy.pushsrv.PUSH_MSG.BROADCAST_MSG".
     */
    public static String getPushMsgAction() {
        return PUSH_SRV_PREFIX + "PUSH_MSG.BROADCAST_MSG";
    }
    
    public static String getPushAlarmAction() {
        return PUSH_SRV_PREFIX + "PUSH_ALARM";
    }
    
    private static int VERSION_MAJOR = 2;
    private static int VERSION_MINOR = 89;
    private static int VERSION_PATCH = 7;
    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Packs major, minor and patch into one int as major*1000000 + minor*1000 + patch, so 2,
        // 89, 7 gives 2089007. Minor and patch must stay below 1000 or they spill into the next
        // field.
        return VERSION_PATCH + VERSION_MINOR * 1000 + VERSION_MAJOR * 1000 * 1000;
    }

    /**
     * Process-wide; setExitFlag sets it and nothing here resets it.
     */
    private static boolean exitFlagSet = false;
    
    public static String getApplicationTag() {
    	return "Application";
    }
    
    public static String getWatcherTag() {
    	return "Watcher";
    }
    
    public static String getServiceTag() {
    	return "Service";
    }
    
    public static void setExitFlag() {
    	exitFlagSet = true;
    }
    
    public static boolean isExitFlagSet() {
    	return exitFlagSet;
    }
    
    /**
     * 从SVC名称中解析app key
     */
    public static int parsePushSrvId(String packageName) {
    	// Returns the suffix after the prefix as an int, or -1 when the prefix is absent, so
    	// "com.yy.pushsrv.12" gives 12. "com.yy.pushsrv.HJPushService.5" matches the prefix and
    	// throws NumberFormatException on "HJPushService.5", as does an empty suffix. A null
    	// packageName throws NullPointerException.
    	if (packageName.startsWith(PUSH_SRV_PREFIX)) {
    		return Integer.valueOf(packageName.substring(PUSH_SRV_PREFIX.length()));
    	} else {
    		return -1;
    	}
    }
    
    /**
     * General form of the parsers here. parseSuffixId("com.yy.pushsrv.appdynamic.7",
     * getAppDynamicPrefix()) gives 7, and the same -1 and NumberFormatException rules apply.
     */
    public static int parseSuffixId(String str, String prefix) {
    	if (str.startsWith(prefix)) {
    		return Integer.valueOf(str.substring(prefix.length()));
    	} else {
    		return -1;
    	}
    }
    
    /**
     * 从StaticReceiver名称中解析app key
     */
    private static int parseStaticReceiverId(String packageName) {
    	if (packageName.startsWith(STATIC_RECEIVER_PREFIX)) {
    		return Integer.valueOf(packageName.substring(STATIC_RECEIVER_PREFIX.length()));
    	} else {
    		return -1;
    	}
    }
    
    /**
     * 从DynamicReceiver名称中解析app key
     */
    public static int parseDynamicReceiverId(String packageName) {
    	// The longer prefix here cannot match the other name families, so a name it accepts throws
    	// only when the text after the prefix is not an int.
    	if (packageName.startsWith(DYNAMIC_RECEIVER_PREFIX)) {
    		return Integer.valueOf(packageName.substring(DYNAMIC_RECEIVER_PREFIX.length()));
    	} else {
    		return -1;
    	}
    }
    
    public static String getHJPushServiceTag() {
    	return "HJPushService";
    }

    private static boolean testMode = false;

    public static void enableTestMode() {
    	// Only turns test mode on, and nothing here turns it off. getTestFlag reads the same field
    	// as isTestMode.
    	testMode = true;
    }

    public static boolean isTestMode() {
    	return testMode;
    }

    public static boolean getTestFlag() {
    	return testMode;
    }

    /** Push type an app authenticates with: a screen state below it lets the app be started. */
    public static int getAuthExtra() {
    	return 1;
    }

    /** Screen state compared with each app's push type; this version tracks none. */
    public static int getScreenState() {
    	// Always 0, which is below getAuthExtra's 1.
    	return 0;
    }

    public static String getNotificationAction() {
        return PUSH_SRV_PREFIX + "NOTIFICATION";
    }
}
