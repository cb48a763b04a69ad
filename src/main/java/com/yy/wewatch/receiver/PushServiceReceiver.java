/*
 * Turns push payloads into system notifications or an in-app refresh: onPayloadReceived parses the
 * payload as JSON, switches on its "notify_id" and hands the title plus one id field to a
 * show*Notification helper. Each helper builds an explicit intent that opens SplashActivity when
 * the app is judged not running or not in the foreground and MainActivity otherwise, carrying
 * notify_id and the id as extras, wraps it in a PendingIntent and posts an auto-cancelling
 * notification whose sound and vibration come from getNotificationDefaults. For notify_id 2 with
 * the app visible and unlocked, the refresh broadcast is sent instead of a notification. Cases 3
 * to 6 also report a count event to HiidoReporter.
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
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.yy.pushsvc.receiver.YYPushMsgBroadcastReceiver;
import com.yy.pushsvc.util.PushUtils;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wewatch.activity.SplashActivity;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.util.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushServiceReceiver extends YYPushMsgBroadcastReceiver {

    /**
     * Called by the push base receiver with the raw payload bytes; ownerID is only logged. The
     * payload must be a JSON object with an integer notify_id, and which other fields are read
     * depends on that id.
     */
    @Override
    public final void onPayloadReceived(long ownerID, byte[] payload, Context context) {

        Logger.info("PushServiceReceiver", "pushtest PushServiceReceiver.onPushMessageReceived msgId=" + ownerID);

        try {

            // Decodes with the platform default charset, which is UTF-8 on Android.
            String jsonText = new String(payload);

            JSONObject jsonObject = new JSONObject(jsonText);
            // getInt throws JSONException when notify_id is missing or not numeric, which skips
            // the switch and posts nothing. The opt* reads below never throw; absent fields become
            // 0, an empty string or the given default.
            int notifyId = jsonObject.getInt("notify_id");

            Logger.info("PushServiceReceiver", "pushtest PushServiceReceiver.onPushMessageReceived receive notify id =" + notifyId);
            switch (notifyId) {
                case 1://使用长整型uid拉起
                    // A missing uid yields 0, which is still passed on to the notification extras.
                    Long uid = jsonObject.optLong("uid");
                    String sms_Title = jsonObject.optString("title");
                    // isAppRunning decides the tap target: running opens MainActivity, not running
                    // opens SplashActivity.
                    boolean appIsOnTop = PushUtils.isAppRunning(context.getApplicationContext(), context.getPackageName());
                    showUidNotification(context, appIsOnTop, sms_Title, uid, notifyId);
                    break;
                case 2://使用sid拉起
                    // Unlike case 4, a missing sid defaults to -1 here.
                    int sid = jsonObject.optInt("sid", -1);
                    String title = jsonObject.optString("title");
                    boolean appIsFront = PushUtils.isAppRunning(context.getApplicationContext(), context.getPackageName());
                    // The refresh broadcast replaces the notification only when all three checks
                    // pass: the app is running, the lock screen is not up, and this package owns
                    // the top task. For example, running but locked falls through and posts a
                    // notification routed to MainActivity. The break inside the innermost if
                    // leaves the whole switch, skipping showSidNotification.
                    if (appIsFront) {
                        if (!isKeyguardLocked(context)) {
                            if (isAppOnTop(context)) {
                                sendRefreshBroadcast(context);
                                break;
                            }
                        }
                    }
                    showSidNotification(context, appIsFront, title, notifyId, sid);
                    break;
                case 3://type 3，有人预约你关注的主播啦~
                    title = jsonObject.optString("title");
                    // A missing pid gives 0.
                    int pid = jsonObject.optInt("pid");
                    boolean isAppOnTop = PushUtils.isAppRunning(context.getApplicationContext(), context.getPackageName());
                    showPidNotification(context, isAppOnTop, title, notifyId, pid);
                    // Reported after the notification is posted; cases 4 to 6 report the same
                    // action with their own label.
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PushNum_Count, ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_NEW_PREDICTION);
                    break;
                case 4://type 4,你关注的明星预约的直播已经开通啦~
                    title = jsonObject.optString("title");
                    // Variables declared in earlier cases are in scope across the whole switch but
                    // are not initialized when control jumps here, so sid and appIsOnTop are
                    // assigned before use; here a missing sid gives 0.
                    sid = jsonObject.optInt("sid");
                    appIsOnTop = PushUtils.isAppRunning(context.getApplicationContext(), context.getPackageName());
                    showSidNotification(context, appIsOnTop, title, notifyId, sid);
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PushNum_Count, ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PREDICTION_LIVE);
                    break;
                case 5://type 5,你预约的直播越来越近啦~
                    title = jsonObject.optString("title");
                    pid = jsonObject.optInt("pid");
                    appIsOnTop = PushUtils.isAppRunning(context.getApplicationContext(), context.getPackageName());
                    showPidNotification(context, appIsOnTop, title, notifyId, pid);
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PushNum_Count, ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_PREDICTION_NEED_START);
                    break;
                case 6:
                    title = jsonObject.optString("title");
                    // The only case that skips isAppRunning; showForegroundNotification routes by
                    // WeWatchApplication.getForeground() instead.
                    showForegroundNotification(context,title, notifyId);
                    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_PushNum_Count, ReportLabel.REPORT_LABEL_ADVANCE_NOTICE_VIDEO_APPROVED);
                    break;
                case 7://点击进入到排行榜
                    title = jsonObject.optString("title");
                    // A missing ranking_id gives 0.
                    int ranking_id = jsonObject.optInt("ranking_id");
                    boolean appOnTop = PushUtils.isAppRunning(context.getApplicationContext(), context.getPackageName());
                    showRankingNotification(context, appOnTop, title, notifyId, ranking_id);
                    break;
                // Unknown notify_id values are dropped without logging or notifying.
                default:
                    break;
            }

        } catch (JSONException e) {
            // Malformed JSON or a missing notify_id ends here: the trace is printed and neither a
            // notification nor a broadcast follows.
            e.printStackTrace();
        }

    }

    /**
     * True while the keyguard restricts input, that is, while the lock screen is showing; only
     * case 2 consults it.
     */
    private static boolean isKeyguardLocked(Context context) {
        KeyguardManager kl = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return kl.inKeyguardRestrictedInputMode();
    }

    /**
     * Asks for at most one running task, the most recent, and compares its top activity's package
     * with ours; an empty list gives false.
     */
    private static boolean isAppOnTop(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks.size() > 0 && packageName.equals(tasks.get(0).topActivity.getPackageName());
    }

    /**
     * 使用Uid拉起
     */
    private static void showUidNotification(Context context, boolean appIsFront, String title, long uid, int notifyId) {
        // The application context is used for the manager, the PendingIntent and the builder; the
        // passed context only supplies the package name.
        Context contextApp = context.getApplicationContext();
        int defaults = getNotificationDefaults(contextApp);

        NotificationManager m = (NotificationManager) contextApp
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 使用intent在点击之后让其跳转到xxx页面
        Intent intent = new Intent();
        intent.putExtra("notify_id", notifyId);
        intent.putExtra("uid", uid);
        // appIsFront comes from isAppRunning in the caller: not running opens SplashActivity,
        // running opens MainActivity, and both receive notify_id and uid.
        if (!appIsFront) {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), SplashActivity.class
                    .getName()));
        } else {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), MainActivity.class
                    .getName()));
        }
        // The request code is the current time truncated to int, so PendingIntents created in
        // different milliseconds do not match and FLAG_UPDATE_CURRENT does not overwrite an
        // earlier notification's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(contextApp,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Ticker, body text and expanded big text all show the pushed title under a fixed heading;
        // setAutoCancel removes the entry once it is tapped.
        Notification n = new NotificationCompat.Builder(contextApp).setAutoCancel(true)
                .setSmallIcon(R.drawable.wewatch_icon)
                .setTicker(title).setContentTitle("快看")
                .setContentText(title).setContentIntent(pendingIntent)
                .setDefaults(defaults)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .build();

        // The truncated time as notification id posts each push as a separate entry; two posts in
        // the same millisecond would share an id, and the second would replace the first.
        m.notify((int) System.currentTimeMillis(), n);
    }

    /**
     * 使用Sid拉起
     */
    private static void showSidNotification(Context context, boolean appIsFront, String title, int notifyId, int sid) {

        // Same construction as showUidNotification, with sid in place of uid in the extras; cases
        // 2 and 4 call it.
        Context contextApp = context.getApplicationContext();
        int defaults = getNotificationDefaults(contextApp);

        // 获取manager实例
        NotificationManager m = (NotificationManager) contextApp
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 使用intent在点击之后让其跳转到xxx页面
        Intent intent = new Intent();
        intent.putExtra("sid", sid);
        intent.putExtra("notify_id", notifyId);
        if (!appIsFront) {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), SplashActivity.class
                    .getName()));
        } else {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), MainActivity.class
                    .getName()));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(contextApp,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationCompat.Builder(contextApp).setAutoCancel(true)
                .setSmallIcon(R.drawable.wewatch_icon)
                .setTicker(title).setContentTitle("快看")
                .setContentText(title).setContentIntent(pendingIntent)
                .setDefaults(defaults)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .build();

        m.notify((int) System.currentTimeMillis(), n);

    }

    /**
     * 使用Pid拉起
     */
    private static void showPidNotification(Context context, boolean appIsFront, String title, int notifyId, int pid) {

        // Same construction again, carrying pid; cases 3 and 5 call it.
        Context contextApp = context.getApplicationContext();
        int defaults = getNotificationDefaults(contextApp);

        // 获取manager实例
        NotificationManager m = (NotificationManager) contextApp
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 使用intent在点击之后让其跳转到xxx页面
        Intent intent = new Intent();
        intent.putExtra("notify_id", notifyId);
        intent.putExtra("pid", pid);
        if (!appIsFront) {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), SplashActivity.class
                    .getName()));
        } else {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), MainActivity.class
                    .getName()));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(contextApp,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationCompat.Builder(contextApp).setAutoCancel(true)
                .setSmallIcon(R.drawable.wewatch_icon)
                .setTicker(title).setContentTitle("快看")
                .setContentText(title).setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setDefaults(defaults)
                .build();

        m.notify((int) System.currentTimeMillis(), n);

    }

    /**
     * When WeWatchApplication reports the app as not in the foreground the tap opens
     * SplashActivity; otherwise it opens MainActivity.
     */
    private static void showForegroundNotification(Context context, String title, int notifyId) {

        Context contextApp = context.getApplicationContext();
        int defaults = getNotificationDefaults(contextApp);

        // 获取manager实例
        NotificationManager m = (NotificationManager) contextApp
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 使用intent在点击之后让其跳转到xxx页面
        Intent intent = new Intent();
        // Only notify_id goes into the extras; no id field is carried for this case.
        intent.putExtra("notify_id", notifyId);
        if (!WeWatchApplication.getForeground()) {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), SplashActivity.class
                    .getName()));
        } else {
            intent.setComponent(new ComponentName(context.getPackageName(), MainActivity.class.getName()));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(contextApp,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationCompat.Builder(contextApp).setAutoCancel(true)
                .setSmallIcon(R.drawable.wewatch_icon)
                .setTicker(title).setContentTitle("快看")
                .setContentText(title).setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setDefaults(defaults)
                .build();

        m.notify((int) System.currentTimeMillis(), n);

    }

    /**
     * 点击进入到排行榜
     */
    private static void showRankingNotification(Context context, boolean appIsFront, String title, int notifyId, int rankingId) {
        // Used by case 7; the extras carry ranking_id alongside notify_id, routed by the same
        // running check as the other helpers.
        Context contextApp = context.getApplicationContext();
        int defaults = getNotificationDefaults(contextApp);
        // 获取manager实例
        NotificationManager m = (NotificationManager) contextApp
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 使用intent在点击之后让其跳转到xxx页面
        Intent intent = new Intent();
        intent.putExtra("notify_id", notifyId);
        intent.putExtra("ranking_id", rankingId);
        if (!appIsFront) {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), SplashActivity.class
                    .getName()));
        } else {
            intent.setComponent(new ComponentName(
                    context.getPackageName(), MainActivity.class
                    .getName()));
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(contextApp,
                (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationCompat.Builder(contextApp).setAutoCancel(true)
                .setSmallIcon(R.drawable.wewatch_icon)
                .setTicker(title).setContentTitle("快看")
                .setContentText(title).setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setDefaults(defaults)
                .build();
        m.notify((int) System.currentTimeMillis(), n);
    }

    private static void sendRefreshBroadcast(Context context) {
        // Sends an implicit broadcast with the refresh action through the receiver's context; case
        // 2 uses it in place of a notification when this app already owns the top task.
        context.sendBroadcast(new Intent("com.wewatch.push.refresh"));
    }

    /**
     * This and the remaining callbacks only log; they keep no state.
     */
    @Override
    public final void onTokenReceived(byte[] token) {
        Logger.info("PushServiceReceiver", "pushtest PushServiceReceiver.onTokenReceived");
    }

    @Override
    public final void onRegPushAppRes(int resCode) {
        Logger.info("PushServiceReceiver", "pushtest PushServiceReceiver.onAppBindRes");
    }

    @Override
    public final void onUnregPushAppRes(int resCode) {
        Logger.info("PushServiceReceiver", "pushtest PushServiceReceiver.onAppUnbindRes");
    }

    @Override
    public final void onAuthenticationRes() {
        Logger.info("PushServiceReceiver", "pushtest PushServiceReceiver.onAppAuthenticationRes");
    }

    /**
     * Every show*Notification helper passes this result to setDefaults, so the stored
     * "notificationMode" decides sound and vibration for all push notifications. For example, a
     * stored 1 gives DEFAULT_VIBRATE only, while a missing key or a null context falls back to 3,
     * sound plus vibration.
     */
    private static int getNotificationDefaults(Context context) {
        // mode 0: none, 1: vibrate, 2: sound, 3: sound and vibrate, other: all
        int mode = context == null ? 3 :
                PreferenceManager.getDefaultSharedPreferences(context).getInt("notificationMode", 3);
        // Any value outside 0-3 gives Notification.DEFAULT_ALL, which also turns on lights.
        return mode == 0 ? 0 :
                (mode == 1 ? Notification.DEFAULT_VIBRATE :
                        (mode == 2 ? Notification.DEFAULT_SOUND :
                                (mode == 3 ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE : Notification.DEFAULT_ALL)));

    }
}
