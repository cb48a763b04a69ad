/*
 * Receives callbacks from the YY push base receiver; the registration, unregistration,
 * authentication and token callbacks only write log lines. Private static helpers build a
 * tap-to-open notification for MainActivity from a "name:text" style string, check whether this
 * app's package owns the top task or whether the lock screen is showing, and broadcast the refresh
 * action.
 */
package com.yy.wewatch.receiver;

import com.yy.wewatch.R;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.receiver.YYPushMsgBroadcastReceiver;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wwbase.util.Logger;

import java.util.List;

public class PushMsgReceiver extends YYPushMsgBroadcastReceiver {

    private final static String logTag = "PushMsgReceiver";

    @Override
    public final void onRegPushAppRes(int resCode) {
        Logger.info(logTag, "pushtest PushMsgReceiver.onAppBindRes resCode=" + resCode);
    }

    @Override
    public final void onUnregPushAppRes(int resCode) {
        Logger.info(logTag, "pushtest PushMsgReceiver.onAppUnbindRes resCode=" + resCode);
    }

    @Override
    public final void onAuthenticationRes() {
        Logger.info("PushServiceReceiver", "pushtest PushServiceReceiver.onAppAuthenticationRes");
    }

    @Override
    public final void onPayloadReceived(long ownerID, byte[] payload, Context context) {
    }

    @Override
    public final void onTokenReceived(byte[] token) {
        Logger.info(logTag, "pushtest PushMsgReceiver.onTokenReceived");
    }


    /**
     * content must contain ':', otherwise lastIndexOf returns -1 and substring throws. The title
     * is everything before the last colon and the text starts at that colon, so "abc:xyz" gives
     * title "abc" and text made of the fixed prefix plus ":xyz".
     */
    private static void showNotification(String content, int sid) {
        Context context = WeWatchApplication.getInstance();
        String title = content.substring(0, content.lastIndexOf(":"));
        String message = "直播标题：" + content.substring(content.lastIndexOf(":"), content.length());

        NotificationManager m = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                context.getPackageName(),
                MainActivity.class.getName()));
        intent.putExtra("sid", sid);
        // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent, but the time-based request
        // code differs from one millisecond to the next, so earlier notifications keep their own
        // working intents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification n = new Notification.Builder(context).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.wewatch_icon)
                .setTicker("").setContentTitle(title)
                .setContentText(message).setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent).getNotification();

        // The truncated time as id keeps each notification as a separate entry instead of
        // replacing the last one.
        m.notify((int)System.currentTimeMillis(), n);
    }

    /**
     * Looks only at the most recent task and compares its top activity's package with ours; an
     * empty list gives false.
     */
    private static boolean isAppOnTop(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks.size() > 0 && packageName.equals(tasks.get(0).topActivity.getPackageName());
    }

    /**
     * True while the lock screen is showing and restricting input.
     */
    private static boolean isKeyguardLocked(Context context) {
        KeyguardManager kl = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return kl.inKeyguardRestrictedInputMode();
    }

    /**
     * Sent through the application instance, so callers need no context of their own.
     */
    private static void sendRefreshBroadcast() {
        WeWatchApplication.getInstance().sendBroadcast(new Intent("com.wewatch.push.refresh"));
    }
}
