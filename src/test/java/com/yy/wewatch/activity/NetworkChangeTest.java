/*
 * Drives the live-room screen through network changes by swapping the shadow connectivity state
 * and broadcasting the change, then reading the dialogs, toasts and finishing state that result.
 * Each test starts from a viewer already watching a fresh room on wifi. The mobile-data warning is
 * then answered, left alone past its timeout, or met on the replay screen instead. switchTo is the
 * only way the network changes, and every call leaves the main looper idle, so receivers and the
 * UI work they post have run before the asserts.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.data.LiveSessionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The mobile-data warning on the live screen, as the network changes under it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest extends AppTest {
    /**
     * Static so the count outlives the per-test instance; each increment gives the next
     * registration a phone number and name that no earlier one used.
     */
    private static int accounts;
    private NewLiveActivity live;

    @Before
    public void viewerWatchesOnWifi() throws Exception {
        // Host and guest share one counter value and differ only by prefix; the post-increment on
        // the next line moves the counter on once both are built.
        String ownerTicket = StandIns.register(String.format("135%08d", accounts), "host" + accounts, "secret");
        String viewerTicket = StandIns.register(String.format("134%08d", accounts), "guest" + accounts++, "secret");
        LiveSessionInfo room = new LiveSessionInfo(StandIns.call("/live/session/create", "ticket", ownerTicket).getString("session"));
        // Wifi is set before the room opens, so the screen starts on wifi and the later switch to
        // mobile is a change it has to react to.
        switchTo(ConnectivityManager.TYPE_WIFI);
        live = WatchLiveTest.openRoom(room, viewerTicket).get();
        // The join completes asynchronously; waiting for a current session keeps the tests from
        // switching networks halfway through it.
        StandIns.await(() -> live.liveController.session.hasCurrent());
    }

    @Test
    public void mobileDataAsksWhetherToGoOnAndWifiAgainSaysSo() {
        switchTo(ConnectivityManager.TYPE_MOBILE);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        TextView goOn = warning.findViewById(R.id.cancel_btn);
        assertEquals(live.getString(R.string.network_continue), goOn.getText().toString());
        goOn.performClick();
        assertFalse(warning.isShowing());
        assertFalse(live.isFinishing());

        switchTo(ConnectivityManager.TYPE_WIFI);
        assertEquals("已连接WIFI，请放心使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnansweredWarningLeavesTheRoomAfterSixtySeconds() {
        switchTo(ConnectivityManager.TYPE_MOBILE);
        Dialog warning = ShadowDialog.getLatestDialog();
        // 59 s of looper time leaves the screen open and 2 s more (61 s in all) closes it, so the
        // timeout falls between the two; the session is cleared along with the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(live.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(warning.isShowing());
        assertTrue(live.isFinishing());
        assertFalse(live.liveController.session.hasCurrent());
    }

    @Test
    public void onTheReplayScreenStoppingOnMobileDataClosesIt() throws Exception {
        String ownerTicket = StandIns.register(String.format("133%08d", accounts), "replay" + accounts++, "secret");
        // The sid is turned into a string because call takes string key-value pairs; exiting the
        // session returns the ended session JSON that the replay screen reads from its jsonString
        // extra.
        String sid = "" + StandIns.call("/live/session/create", "ticket", ownerTicket).getJSONObject("session").getLong("sid");
        String ended = StandIns.call("/live/session/exit", "ticket", ownerTicket, "sid", sid).getString("session");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodActivity.class).putExtra("jsonString", ended);
        VodActivity replay = StandIns.open(Robolectric.buildActivity(VodActivity.class, intent)).get();
        switchTo(ConnectivityManager.TYPE_MOBILE);
        TextView stop = ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn);
        assertEquals("停止(59s)", stop.getText().toString());
        stop.performClick();
        assertTrue(replay.isFinishing());
    }

    private static void switchTo(int type) {
        Context app = RuntimeEnvironment.getApplication();
        // Active network info is set before the broadcast because receivers read the connectivity
        // state when it arrives; idling afterwards runs the receiver and anything it posts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
