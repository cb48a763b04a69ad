/*
 * Network and config hooks that only log what they receive.
 */
package com.privonix.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 系统状态: hands the device info and the AP config to the protocol stack. The stand-in that
 * replaces the native stack (stubs.signal.SignalServer) needs neither, so they go to the log.
 */
public final class SysStatusManager {
    private static final String TAG = "YCSdk";

    public static void init(Context context) {
        Log.i(TAG, "SysStatusManager::init: netType:" + getNetType(context));
    }

    /// ConnectivityManager type of the active network, -1 when there is none
    public static int getNetType(Context context) {
        // -1 means no usable network. That covers no context, no ConnectivityManager, no active
        // network, or a network that is not yet connected.
        if (context == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
        // Otherwise returns the platform type constant, such as TYPE_MOBILE (0) or TYPE_WIFI (1).
        return (info == null || !info.isConnected()) ? -1 : info.getType();
    }

    public static void initSystemInfo(byte[] deviceInfo) {
        // The bytes are decoded with the platform default charset. A null array throws
        // NullPointerException.
        Log.i(TAG, "SysStatusManager::initSystemInfo: " + new String(deviceInfo));
    }

    public static void setConfigInfo(byte[] configInfo) {
        Log.i(TAG, "SysStatusManager::setConfigInfo: " + new String(configInfo));
    }
}
