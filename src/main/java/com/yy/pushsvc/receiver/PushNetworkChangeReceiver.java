/*
 * Reacts to connectivity broadcasts for an HJPushService. Each broadcast forwards the current
 * connected state as event 203, then compares the active network type with the last one seen. A
 * change from a known type calls onNetworkChanged, and a switch to Wi-Fi also uploads pending
 * logs. lastNetworkType is the only state; it is seeded in the constructor and updated only while
 * a network is connected. The helper queries count only mobile and Wi-Fi as connected.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.UploadTaskManager;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;

public class PushNetworkChangeReceiver extends BroadcastReceiver
{
    private final static String TAG = "PushNetworkChangeReceiver";

    private HJPushService pushService = null;

    public PushNetworkChangeReceiver(HJPushService ps)
    {
        pushService = ps;
        // The field initializer to -1 runs before this body, so this seeded value wins. It is -1
        // when no mobile or Wi-Fi network is connected.
        lastNetworkType = getNetworkType();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        boolean isConnected = isNetworkConnected();
        // Sent on every broadcast, before and regardless of the type bookkeeping below.
        pushService.sendEvent(203, isConnected);

        // record the network type
        ConnectivityManager cm = (ConnectivityManager) pushService.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm)
        {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null != networkInfo && null != networkInfo.getState()
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                PushLog.getInstance().log(
                        PushLog.ELogLevel.INFO,
                        "PushNetworkChangeReceiver.onReceive Network type is "
                                + networkInfo.getType());
                // network type changed
                if (lastNetworkType != networkInfo.getType() && lastNetworkType != -1)
                {
                    pushService.onNetworkChanged(networkInfo.getType());
                    // Only Wi-Fi and mobile update lastNetworkType in this branch; for any other
                    // new type the stored value is left as it was.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "Network is TYPE_WIFI");
                        UploadTaskManager.getInstance().uploadPendingLogs();
                        lastNetworkType = networkInfo.getType();
                    }
                    else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    {
                        PushLog.getInstance().log(PushLog.ELogLevel.INFO, "Network is TYPE_MOBILE");
                        lastNetworkType = networkInfo.getType();
                    }

                }
                else
                {
                    PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                            "Network type not changed " + lastNetworkType);
                    // Also reached when lastNetworkType is -1, so the first connected broadcast
                    // records the type without reporting a change.
                    lastNetworkType = networkInfo.getType();
                }
            }
            else
            {
                // While disconnected, lastNetworkType keeps its value, so reconnecting on the same
                // type does not count as a change.
                PushLog.getInstance().log(PushLog.ELogLevel.INFO, "PushNetworkChangeReceiver.onReceive Network not connected");
            }
        } // end if
        // end record network type

    }

    // -1 for unknow network type
    private int lastNetworkType = -1;

    /**
     * Mobile is checked before Wi-Fi, so if both report connected this returns TYPE_MOBILE. It
     * returns -1 when there is no active network or neither is connected, for example when only
     * ethernet is active.
     */
    public final int getNetworkType()
    {
        ConnectivityManager cm = (ConnectivityManager) pushService.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        if (activeInfo == null)
        {
            return -1;
        }
        else
        {
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mobileInfo != null && mobileInfo.isConnected())
            {
                return ConnectivityManager.TYPE_MOBILE;
            }
            if (wifiInfo != null && wifiInfo.isConnected())
            {
                return ConnectivityManager.TYPE_WIFI;
            }
            return -1;
        }
    }

    /**
     * Requires an active network and then a connected mobile or Wi-Fi entry; the active network's
     * own type is not consulted.
     */
    public final boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) pushService.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null)
        {
            return false;
        }
        else
        {
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return (mobileInfo != null && mobileInfo.isConnected())
                    || (wifiInfo != null && wifiInfo.isConnected());
        }
    }

    /**
     * Same shape as isNetworkConnected, but only the Wi-Fi entry counts.
     */
    public final boolean isWifiConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) pushService.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null)
        {
            return false;
        }
        else
        {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiInfo != null && wifiInfo.isConnected();
        }
    }

}
