/*
 * Handles broadcasts addressed to the push service and relays two kinds to the HJPushService given
 * through setPushService: network access results and notification clicks. The app ID must parse
 * from the action suffix and equal this app's key, or the broadcast is ignored. A
 * GetNetworkAccessRes intent carries an AppNetworkAccess byte blob that is decoded and passed on
 * with the app key. A PushBroadcastType of ClickedNotificationMsgID carries a message ID. Both
 * checks run on the same intent, so one broadcast can trigger both.
 */
package com.yy.pushsvc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.pushsvc.HJPushService;
import com.yy.pushsvc.PushActionParser;
import com.yy.pushsvc.util.AppNetworkAccess;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushLog.ELogLevel;
import com.yy.pushsvc.util.PushUtils;

public class PushServiceBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = "PushServiceBroadcastReceiver";

    /**
     * Must be set before a click broadcast arrives, because onClickNotification is called on it
     * directly. The access path logs and returns instead.
     */
    private HJPushService pushService = null;

    public final void setPushService(HJPushService ps)
    {
        pushService = ps;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        PushLog.getInstance()
                .log(PushLog.ELogLevel.INFO, "PushServiceBroadcastReceiver  received msg");
        int intentAppID = PushActionParser.parseSuffixId(intent.getAction(),
                PushActionParser.getHJPushServicePrefix());
        int myAppID = PushUtils.getAppKey(context.getApplicationContext());
        if ((intentAppID == -1) || (intentAppID != myAppID))
        {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                    "PushServiceBroadcastReceiver.onReceive intentAppID=" + intentAppID + ", myAppID=" + myAppID);
            Log.w(TAG, "PushServiceBroadcastReceiver.onReceive intentAppID=" + intentAppID + ", myAppID=" + myAppID);
            return;
        }

        if (intent.hasExtra("IntentType"))
        {
            String intentType = intent.getStringExtra("IntentType");
            if (intentType != null)
            {
                PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                        "PushServiceBroadcastReceiver.onReceive intent type=" + intentType);
                if (intentType.equals("GetNetworkAccessRes"))
                {
                    int appKey = intent.getIntExtra("AppID", -1);
                    String packageName = intent.getStringExtra("AppPackageName");
                    byte[] networkAccess = intent.getByteArrayExtra("NetworkAccess");
                    // All three extras are required. A missing AppID reads as -1 and a missing
                    // string or array as null; any of these drops the result without a log line.
                    if (appKey != -1 && packageName != null && networkAccess != null)
                    {
                        AppNetworkAccess networkAccessInfo = new AppNetworkAccess();
                        networkAccessInfo.unmarshall(networkAccess);

                        notifyNetworkAccess(appKey, packageName, networkAccessInfo);
                    }
                }
            }
        }

        // Read independently of IntentType, so this runs whether or not the access branch above
        // ran.
        String broadcastType = intent.getStringExtra("PushBroadcastType");
        if (broadcastType != null)
        {
            PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                    "PushServiceBroadcastReceiver.onReceive intent type=" + broadcastType);
            if (broadcastType.equals("ClickedNotificationMsgID"))
            {
                long msgID = intent.getLongExtra("MsgID", -1);
                // -1 is the default for a missing MsgID, so an ID of -1 is never passed on.
                if (msgID != -1)
                    pushService.onClickNotification(msgID);
            }
        }

    }

    private void notifyNetworkAccess(int appKey, String packageName, AppNetworkAccess netAccessInfo)
    {
        if (pushService == null)
        {
            Log.w(TAG, "PushServiceBroadcastReceiver.onGetNetworkAccessRes mPushService == null");
            return;
        }

        PushLog.getInstance().log(PushLog.ELogLevel.INFO,
                "PushServiceBroadcastReceiver.onGetNetworkAccessRes appKey=" + appKey + ", appPkgName=" + packageName
                        + ", net access=" + netAccessInfo.toString());

        pushService.updateAppAccess(appKey, netAccessInfo);

    }
}
