/*
 * Sets up the platform layer and stores the Context and app ID in static fields that Common reads.
 * init first passes the Context to SysStatusManager, then stores the app ID. Next it collects
 * device, network and app details into a DeviceInfo whose string form goes to
 * SysStatusManager.initSystemInfo. Finally it reads the external config file and may send an
 * ApConfigRequest to SysStatusManager.setConfigInfo. init must run before Common's cache and
 * device-ID helpers, which return null without a Context. The state is static, so the latest init
 * or setter call wins for every instance.
 */
package com.privonix.platform;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.privonix.model.AppInfo;
import com.privonix.model.PlatformType;

import java.util.concurrent.atomic.AtomicLong;

public class PlatformManager {
    /**
     * Null until init or setContext runs.
     */
    private static Context mContext = null;

    /**
     * Zero until set. Common builds its preferences file name from this value, so changing it
     * switches caches.
     */
    private static AtomicLong mAppId = new AtomicLong(0L);

    public PlatformManager() {

    }

    public void init(Context context, AppInfo appInfo) {
        mContext = context;

        // 初始化系统状态管理器
        SysStatusManager.init(context);

        // 设置AppId
        long appId = appInfo.appId;
        // The int appId from AppInfo is widened to long.
        mAppId.set(appId);


        // 收集并初始化系统信息
        systemInit(appInfo);

        // 如果有配置文件，加载配置文件中的AP信息
        configDbgInfo();
    }

    public static long getAppId() {
        return mAppId.get();
    }

    static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }


    /**
     * A null info returns before anything is sent. Without a Context, mnc and mcc stay 0 and no
     * IMEI or MAC is read.
     */
    private void systemInit(AppInfo info) {
        if (info == null) {
            return;
        }

        int mnc = 0;
        int mcc = 0;
        WifiManager wifiManager = null;
        TelephonyManager telManager = null;

        if (mContext != null) {
            mnc = mContext.getResources().getConfiguration().mnc;
            mcc = mContext.getResources().getConfiguration().mcc;

            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        }

        // IMEI
        String imeic = new String();
        if (telManager != null) {
            try {
                // An exception, for example from a missing permission, becomes an empty string. A
                // null return value is kept as is.
                imeic = telManager.getDeviceId();
            } catch (Exception e) {
                imeic = "";
                Log.i("YCSDK", "PlatformManager::systemInit: Get deviceId failed, reason:" + e);
            }
        }

        // mac地址
        String macadd = new String();
        if (wifiManager != null) {
            try {
                if(wifiManager.getConnectionInfo() != null)
                    macadd = wifiManager.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                // Any failure reading the Wi-Fi connection leaves an empty MAC string.
                macadd = "";
            }
        }

        String appVersion = null;
        // A null version becomes "". Otherwise the bytes are decoded with the default charset.
        if (info.appVersion == null) {
            appVersion = "";
        } else {
            appVersion = new String(info.appVersion);
        }

        String logFilePath = null;
        if (info.logFilePath != null) {
            logFilePath = new String(info.logFilePath);
        }

        // Without an explicit path, falls back to the same external-storage log directory that
        // LogcatWriter writes into.
        if (logFilePath == null) {
            String logFile = Environment.getExternalStorageDirectory().getAbsolutePath();
            String logPath = LogToES.getLogPath();
            if (logFile != null && logPath != null) {
                logFilePath = logFile + logPath;
            }
        }

        final com.privonix.request.DeviceInfo deviceInfo = new com.privonix.request.DeviceInfo();

        deviceInfo.platform = PlatformType.PLATFORM_DEFAULT;
        deviceInfo.netType = SysStatusManager.getNetType(mContext);
        deviceInfo.mnc = mnc;
        deviceInfo.mcc = mcc;
        deviceInfo.appKey = info.appId;
        deviceInfo.deviceId = imeic;
        deviceInfo.phoneModel = Build.MODEL;
        deviceInfo.systemVer = Build.VERSION.RELEASE;
        deviceInfo.macAddr = macadd;
        deviceInfo.appVer = appVersion;
        deviceInfo.logFilePath = logFilePath;
        deviceInfo.terminalType = info.terminalType;

        // The serialized DeviceInfo text is handed on as bytes.
        SysStatusManager.initSystemInfo(deviceInfo.toString().getBytes());

        Log.i("YCSdk",
                "PlatformManager::systemInit: " +
                        "platform:" + deviceInfo.platform +
                        ", netType:" + deviceInfo.netType +
                        ", mnc:" + deviceInfo.mnc +
                        ", mcc:" + deviceInfo.mcc +
                        ", appKey:" + deviceInfo.appKey +
                        ", phoneModel:" + deviceInfo.phoneModel +
                        ", systemVer:" + deviceInfo.systemVer +
                        ", macaddr:" + deviceInfo.macAddr +
                        ", appVer:" + deviceInfo.appVer +
                        ", logFilePath:" + logFilePath +
                        ", terminalType:" + deviceInfo.terminalType);

    }


    // 本地配置信息
    private void configDbgInfo() {
        // Returns without sending anything only when the config is empty. Otherwise a request is
        // always sent: with no matching line it keeps MODE_NONE and null address fields. The first
        // line whose first ':' field contains "signal" wins. For example, "signal:x:y" gives
        // MODE_AP, apIp "x" and apPort "y".
        final String configs = ConfigLoader.readConfig();
        if (null == configs || configs.equals("")) {
            return;
        }

        final com.privonix.request.ApConfigRequest info = new com.privonix.request.ApConfigRequest();
        final String[] lines = configs.split("\n");
        for (String line : lines) {
            final String[] items = line.split(":");
            if (items[0].contains("signal")) {
                final String ip = items[1];
                final String port = items[2];
                info.mode = com.privonix.request.ApConfigRequest.MODE_AP;
                info.apIp = ip;
                info.apPort = port;
                break;
            }
        }

        Log.i("YCSdk",
                "PlatformManager::configDbgInfo: " +
                        "Send config info: mode:" + info.mode +
                        ", apInfo:" + info.apIp + ":" + info.apPort);

        SysStatusManager.setConfigInfo(info.toString().getBytes());
    }

    /**
     * Changes the ID that Common uses for its preferences file name.
     */
    public static void setAppId(long appId) {
        mAppId.set(appId);
    }

}
