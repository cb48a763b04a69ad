/*
 * Follows a broadcaster through NewPublishActivity: the camera preview, choosing a place and a
 * follower whitelist, sharing, beginning the live session, receiving chat, the menu's settings and
 * the end of the broadcast, then checks what the server recorded. Robolectric supplies a GPS fix,
 * a location permission and two camera infos; StandIns registers users, logs in, calls server
 * endpoints and waits on conditions. Pickers the activity starts are opened from the intents it
 * sent, and pick returns their results to it. Two shorter tests cover beginning without a camera
 * and a refused bulletin update.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.custom.view.PinnedSectionListView;
import com.yy.wewatch.data.DataManager;
import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewPublishActivityTest extends AppTest {
    /** Starts the screen the activity asked for, plays the user's part on it and hands its result back. */
    private static Activity pick(Activity host, Class<? extends Activity> screen, int row, int button) throws Exception {
        // Takes the intent the host started most recently, so pick must be called right after the
        // click that asks for the picker.
        Intent request = shadowOf(host).getNextStartedActivity();
        Activity picker = StandIns.open(Robolectric.buildActivity(screen, request)).get();
        // LocationActivity keeps its rows in location_list; the other picker used here keeps them
        // in listView.
        ListView list = picker.findViewById(screen == LocationActivity.class ? R.id.location_list : R.id.listView);
        // Rows arrive asynchronously, so this waits until the row to click exists, e.g. row 1
        // needs a count of at least 2.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // Robolectric creates no row views until asked, and performItemClick needs them.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(row);
        picker.findViewById(button).performClick();
        // Hands the picker's result code and intent to the host's onActivityResult, as the system
        // would after the picker finishes.
        shadowOf(host).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void broadcastFromSetupToSummary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the last known GPS fix let the screen look up nearby places without a
        // real location provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1);
        fix.setLongitude(113.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Registers camera ids 0 and 1 with facing values 0 (back) and 1 (front), so the screen
        // finds both cameras.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        // Each register call returns a ticket, which later calls pass as the "ticket" parameter to
        // act as that user.
        String fan = StandIns.register("13800000502", "fan", "secret1");
        String stranger = StandIns.register("13800000503", "stranger", "secret1");
        String gus = StandIns.register("13800000504", "gus", "secret1");
        String hal = StandIns.register("13800000505", "hal", "secret1");
        StandIns.login("13800000501", "caster", "secret1");
        Activity main = StandIns.launch();
        StandIns.await(() -> WeWatchApplication.getInstance().getLogin());
        // Only these three follow the caster; the stranger does not, which the join check after
        // begin relies on.
        for (String follower : new String[] {fan, gus, hal}) {
            StandIns.call("/user/follow", "ticket", follower, "uid", String.valueOf(DataManager.getInstance().getUserId()));
        }

        main.findViewById(R.id.me_tab).performClick();
        NewPublishActivity publish = StandIns.open(Robolectric.buildActivity(NewPublishActivity.class, shadowOf(main).getNextStartedActivity())).get();
        ViewGroup preview = publish.findViewById(R.id.video_preview_view);
        StandIns.await(() -> preview.getChildCount() > 0);
        // the display's part: the camera preview's surface comes up
        ((TextureView) preview.getChildAt(0)).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        StandIns.await(() -> publish.publishController.getCameraState() == 3 && !publish.publishController.getLiveState().nearbyPlaces.isEmpty());

        View begin = publish.findViewById(R.id.begin_broadcast_view);
        begin.findViewById(R.id.position_img).performClick();
        // Clicking row 1 must put the first nearby place in the position field, as the assertion
        // that follows checks.
        pick(publish, LocationActivity.class, 1, R.id.location_confirm);
        assertEquals(publish.publishController.getLiveState().nearbyPlaces.get(0), ((TextView) begin.findViewById(R.id.position)).getText().toString());
        begin.findViewById(R.id.white_list_img).performClick();
        PinnedSectionListView followers = pick(publish, WhiteListActivity.class, 1, R.id.ok).findViewById(R.id.listView);
        // rows: F, fan, G, gus, H, hal; G's header scrolls partly off the top
        followers.measure(0, 0);
        followers.layout(0, 0, 480, 200);
        followers.scrollListBy(followers.getChildAt(2).getTop() + 5);
        assertEquals("G", ((TextView) followers.mPinnedShadow.findViewById(R.id.nickname)).getText().toString());
        begin.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_btn).performClick();
        UMSocialService umeng = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Sharing is asynchronous; the captured link is the one the Umeng service was given for
        // the chosen channel.
        StandIns.await(() -> !umeng.shared.isEmpty());
        String link = umeng.shared.get(0).content.targetUrl;

        ((EditText) begin.findViewById(R.id.title)).setText("evening show");
        begin.findViewById(R.id.begin).performClick();
        StandIns.await(() -> publish.findViewById(R.id.publish_live_view).isShown());
        long sid = publish.publishController.getLiveState().current.sid;
        // The link shared before the session existed carried sid=0; once begun, the session's
        // share URL is the same link with the real sid.
        assertEquals(link.replace("sid=0", "sid=" + sid), publish.publishController.getLiveState().current.shareUrl);
        // The stranger is not on the whitelist, so the server refuses the join with a non-zero
        // result code.
        assertTrue(StandIns.call("/live/session/join", "ticket", stranger, "sid", String.valueOf(sid)).getInt("result_code") != 0);

        // a follower joins the room and chats through the media engine
        JSONObject joined = StandIns.call("/live/session/join", "ticket", fan, "sid", String.valueOf(sid));
        // Joins as the follower through the media engine, with the join reply's token decoded from
        // URL-safe Base64, the session id and the follower's uid.
        ChannelSession viewer = new ChannelSession(new Handler(Looper.getMainLooper()));
        int fanUid = StandIns.call("/user/info", "ticket", fan).getJSONObject("user").getInt("uid");
        viewer.login(927215176, (int) sid, fanUid, Base64.decode(joined.getString("token"), Base64.URL_SAFE));
        for (String chat : new String[] {"\"joinSession\":true}", "\"textContent\":\"hello\"}"}) {
            // Each fragment supplies its own closing brace, so the prefix yields complete JSON
            // such as {"nickName":"fan","uid":N,"textContent":"hello"}; the length passed is the
            // string's character count.
            chat = "{\"nickName\":\"fan\",\"uid\":" + fanUid + "," + chat;
            viewer.sendChatText(chat, chat.length(), 0);
        }
        ViewGroup comments = publish.findViewById(R.id.comment_view);
        // One comment row is expected per chat message, the join notice and the text.
        StandIns.await(() -> comments.getChildCount() == 2);
        assertEquals(1, publish.publishController.getLiveState().items.size());

        ViewGroup menu = publish.findViewById(R.id.function_view);
        // Menu children 1, 2 and 0 are clicked in this order; after child 0 the camera type must
        // be 1.
        menu.getChildAt(1).performClick();
        menu.getChildAt(2).performClick();
        menu.getChildAt(0).performClick();
        assertEquals(1, publish.publishController.getCameraType());
        menu.getChildAt(3).performClick();
        View bulletins = publish.findViewById(R.id.live_bulletin_set_view);
        ((EditText) bulletins.findViewById(R.id.editText1)).setText("free gifts at nine");
        bulletins.findViewById(R.id.button1).performClick();
        menu.getChildAt(4).performClick();
        View info = publish.findViewById(R.id.live_room_info_set_view);
        ((EditText) info.findViewById(R.id.editText1)).setText("late show");
        info.findViewById(R.id.button1).performClick();
        // The title change reaches the live state only after the server answers, hence the wait
        // instead of an immediate assertion.
        StandIns.await(() -> "late show".equals(publish.publishController.getLiveState().current.title));

        publish.findViewById(R.id.close_img).performClick();
        publish.exitDialog.findViewById(R.id.exit_confirm).performClick();
        assertTrue(publish.findViewById(R.id.finish_btn).isShown());
        JSONObject ended = null;
        // Polls up to 50 times at 100 ms, about 5 seconds, idling the main looper each time so the
        // activity's exit requests can finish, until the session reports a chats_url.
        for (int i = 0; i < 50 && (ended == null || ended.getString("chats_url").isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            ended = StandIns.call("/live/session/info", "ticket", fan, "sid", String.valueOf(sid)).getJSONObject("session");
        }
        assertEquals("late show", ended.getString("title"));
        assertEquals("free gifts at nine", ended.getJSONArray("bulletins").getJSONObject(0).getString("content"));
        assertTrue(ended.getLong("ended_at") > 0 && !ended.getString("chats_url").isEmpty());
    }

    @Test
    public void withoutACameraBeginCreatesNoSessionAndCloseLetsGoOfTheEngine() throws Exception {
        // No camera info is added in this test, so the screen has no camera to open.
        NewPublishActivity publish = StandIns.open(Robolectric.buildActivity(NewPublishActivity.class)).get();
        View begin = publish.findViewById(R.id.begin_broadcast_view);
        begin.findViewById(R.id.begin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(publish.getString(R.string.not_open_camera), ShadowToast.getTextOfLatestToast());
        // A refused begin must leave no current session in the live state and keep the begin view
        // showing.
        assertFalse(publish.publishController.getLiveState().hasCurrent());
        assertTrue(begin.isShown());

        begin.findViewById(R.id.close).performClick();
        // the engine reports a later broadcast's publish status: the closed screen no longer hears it
        YCMedia.getInstance().sendMessage(113, new YCMessage.VideoPublishStatus(1));
        // Idling delivers the engine's message; the screen staying in its finishing state shows it
        // did not react to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aRefusedBulletinUpdateShowsItsWarningThenTheBulletinsAgain() throws Exception {
        NewPublishActivity publish = StandIns.open(Robolectric.buildActivity(NewPublishActivity.class)).get();
        ViewGroup board = publish.findViewById(R.id.broadcast_view);
        // the publish controller's replies: the bulletins are set, then a later update is refused
        publish.onPublishOrUpdateBulletins(0, new ArrayList<String>(Arrays.asList("free gifts at nine", "quiz at ten")));
        publish.onPublishOrUpdateBulletins(-1, new ArrayList<String>(Arrays.asList("no such words")));
        assertEquals("no such words", ((TextView) board.getChildAt(0)).getText().toString());

        // Two seconds of looper time run the delayed task that puts the stored bulletins back,
        // with both rows visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, board.getChildCount());
        assertEquals("free gifts at nine", ((TextView) board.getChildAt(0)).getText().toString());
        assertEquals("quiz at ten", ((TextView) board.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, board.getChildAt(0).getVisibility());
        // Closing lets the screen release the media engine before the next test.
        publish.findViewById(R.id.begin_broadcast_view).findViewById(R.id.close).performClick();
    }
}
