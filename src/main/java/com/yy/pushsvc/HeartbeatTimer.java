package com.yy.pushsvc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HeartbeatTimer {
    private static int HEARTBEAT_INTERVAL_SEC = 270;

    HJPushService service = null;

    private BroadcastReceiver receiver;

    public HeartbeatTimer(HJPushService ctx) {
        this.receiver = new HeartbeatReceiver(this);
        this.service = ctx;
    }

    public final void startHeartbeat() {
        PendingIntent sender = alarmIntent();

        // We want the alarm to go off x seconds from now.
        long firstTime = System.currentTimeMillis();

        // Schedule the alarm!
        AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires one interval from now and then repeats every 270 seconds.
        // RTC_WAKEUP wakes the device to deliver it.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime + HEARTBEAT_INTERVAL_SEC * 1000, HEARTBEAT_INTERVAL_SEC * 1000, sender);

        service.registerReceiver(receiver, new IntentFilter(PushActionParser.getPushAlarmAction()));
    }

    public final void stopHeartbeat() {
        // The repeating alarm is cancelled here; calling this twice throws IllegalArgumentException.
        AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent());
        service.unregisterReceiver(receiver);
    }

    private PendingIntent alarmIntent() {
        Intent timerIntent = new Intent();
        timerIntent.setAction(PushActionParser.getPushAlarmAction());
        // FLAG_UPDATE_CURRENT with request code 0 reuses a single PendingIntent, so starting again
        // replaces the existing alarm instead of adding a second one, and stopping cancels it.
        return PendingIntent.getBroadcast(service, 0, timerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
