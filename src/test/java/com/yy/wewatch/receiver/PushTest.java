/*
 * Checks that a message pushed by PushServer travels through the app's push service to the
 * notification bar. The app hands fetched messages to HJRemoteService. Robolectric does not start
 * that service, so deliver() builds it and sends it a start command for each queued start, and the
 * tests call deliver() after every push. One test checks that a payload with notify_id becomes a
 * notification whose content intent leads to AdvanceNoticeActivity after login. The other checks
 * that a payload without notify_id is still acknowledged but shows nothing.
 */
package com.yy.wewatch.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.HJRemoteService;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.AdvanceNoticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The push service hands the fetched messages on through the remote service, which Robolectric doesn't start by itself. */
    private void deliver() throws InterruptedException {
        StandIns.await(() -> true);
        Intent remote;
        // Drains every queued service start; only starts aimed at HJRemoteService are built and
        // run, and all others are discarded.
        while ((remote = shadowOf(app).getNextStartedService()) != null) {
            if (remote.getComponent().getClassName().equals(HJRemoteService.class.getName())) {
                Robolectric.buildService(HJRemoteService.class, remote).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void loginBindsTheAccountAndAPushedPredictionOpensTheNoticeScreen() throws Exception {
        // Push is started before login and launch, and the account must be bound to push once the
        // app is up.
        StandIns.startPush();
        StandIns.login("13800000901", "pushed", "secret9");
        StandIns.launch();
        assertTrue(StandIns.pushBound());

        // The payload's title must become the notification's text.
        PushServer.push(10001, "WeWatch", "{\"notify_id\":3,\"title\":\"new prediction\",\"pid\":5}".getBytes());
        deliver();
        StandIns.await(() -> shadowOf(manager).size() == 1);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("new prediction", shown.extras.getString(Notification.EXTRA_TEXT));

        // The screen to open is read from the notification's pending intent and built with that
        // same intent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        Activity screen = StandIns.open(Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open)).get();
        // That screen waits for login and only then starts AdvanceNoticeActivity, checked through
        // its next started activity.
        StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
        assertEquals(AdvanceNoticeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPayloadWithoutNotifyIdIsAcknowledgedAndShowsNothing() throws Exception {
        StandIns.startPush();
        long msgId = PushServer.push(10001, "WeWatch", "{\"title\":\"no screen\"}".getBytes());
        deliver();
        // Without notify_id the message is still acknowledged to the server, and no notification
        // is posted.
        StandIns.await(() -> PushServer.isAcked(msgId));

        assertTrue(PushServer.isAcked(msgId));
        assertEquals(0, shadowOf(manager).size());
    }
}
