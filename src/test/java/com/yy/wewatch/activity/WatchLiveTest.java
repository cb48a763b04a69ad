/*
 * Drives a viewer's live-room screen end to end. Before each test a fresh owner and viewer are
 * registered, the owner creates a session, joins its channel through a ChannelSession and
 * publishes video, and NewLiveActivity is then opened for the viewer. The owner's callback records
 * every media event code in ownerEvents and decodes chat payloads into ownerChats. Tests check
 * what reached the owner by waiting on those lists, and they inject owner messages with
 * sendChatText. Server-side counts such as shares, online viewers and the session flag are read
 * back through StandIns.call on the session info path, and after each test the screens close and
 * the owner stops publishing and logs out.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.data.CommentInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;
import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.IChannelSessionCallback;
import com.zalsaza.live.MediaEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Watching a live room: the owner is another account, broadcasting through the engine stand-in in this process. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveTest extends AppTest {
    /**
     * Static counter that keeps each registration's phone number and nickname distinct; setup
     * advances it once, on the viewer's line, so the owner and viewer of one setup share the same
     * digits under different prefixes.
     */
    private static int accounts;
    private ChannelSession owner;
    /**
     * Chat texts the owner's channel received, in arrival order; one chat reaches the owner before
     * the one a test triggers, so tests wait for size 2 and read index 1.
     */
    private final List<String> ownerChats = new ArrayList<String>();
    private final List<Integer> ownerEvents = new ArrayList<Integer>();
    private long ownerUid;
    private String ownerName;
    /**
     * Owner's login ticket, kept for the exit call and the online-count lookups that act as the
     * owner.
     */
    private String ownerTicket;
    /**
     * Session built from the create reply; its sid, JSON and shareUrl feed openRoom, the info
     * lookups and the QR check.
     */
    private LiveSessionInfo room;
    private NewLiveActivity live;

    @Before
    public void ownerGoesLiveAndViewerOpensTheRoom() throws Exception {
        ownerName = "owner" + accounts;
        // With accounts at 0 the format gives 13700000000 for the owner and 13600000000 for the
        // viewer, and only then does the viewer's line increment the counter.
        ownerTicket = StandIns.register(String.format("137%08d", accounts), ownerName, "secret");
        String viewerTicket = StandIns.register(String.format("136%08d", accounts), "viewer" + accounts++, "secret");
        // The uid from the owner's own profile is the one the channel login, the stream-id check
        // and the injected chats use.
        ownerUid = StandIns.call("/user/info", "ticket", ownerTicket).getJSONObject("user").getLong("uid");
        JSONObject created = StandIns.call("/live/session/create", "ticket", ownerTicket, "title", "Night ride");
        // getString on the session object yields its JSON text, which LiveSessionInfo parses.
        room = new LiveSessionInfo(created.getString("session"));
        owner = new ChannelSession(new Handler(Looper.getMainLooper()));
        owner.setChannelSessionCallback(new IChannelSessionCallback() {
            @Override
            public void onMediaEvent(int event, byte[] data) {
                ownerEvents.add(event);
                // Only chat events are decoded; every other code stays in ownerEvents, where the
                // link-mic test looks for stream arrival and closure.
                if (event == MediaEvent.evtType.MET_CHAT_TEXT) {
                    // uid, sid, color, height, then the UTF-16LE text with its length
                    ownerChats.add(new String(data, 20, data.length - 20, StandardCharsets.UTF_16LE));
                }
            }
        });
        // The token in the create reply is URL-safe Base64 and is decoded to bytes; sid and uid
        // are narrowed to int for this login.
        owner.login(927215176, (int) room.sid, (int) ownerUid, Base64.decode(created.getString("token"), Base64.URL_SAFE));
        // Publishing starts before the viewer opens the room, so joining finds the owner's stream
        // already up.
        owner.startPublishVideo();
        live = openRoom(room, viewerTicket).get();
    }

    /** Opens the room as the home feed does, for a viewer logged in as the main screen leaves it. */
    static ActivityController<NewLiveActivity> openRoom(LiveSessionInfo room, String viewerTicket) throws Exception {
        // Sets the cached account, profile and login flag the way the app holds them after login;
        // passing an anonymous ticket opens the room as a guest instead.
        DataManager.getInstance().setCachedAccount(viewerTicket);
        DataManager.getInstance().setUser(StandIns.call("/user/info", "ticket", viewerTicket).getString("user"));
        WeWatchApplication.getInstance().setLogin(true);
        // The room travels as JSON text under the jsonString extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewLiveActivity.class).putExtra("jsonString", room.toJson());
        return StandIns.open(Robolectric.buildActivity(NewLiveActivity.class, intent));
    }

    @After
    public void ownerLeaves() {
        // Screens are closed before the owner leaves the channel.
        StandIns.closeScreens();
        owner.stopPublishVideo();
        owner.logout();
    }

    @Test
    public void joinShowsTheOwnersVideoAndChatGoesBothWays() throws Exception {
        // The loading layout going away marks the end of joining.
        StandIns.await(() -> live.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, live.liveView.getVisibility());
        // The high 32 bits of the first rendered stream id must equal the owner's uid; for uid 5
        // any id from 5<<32 up to (5<<32)+0xFFFFFFFF passes.
        assertEquals(ownerUid, live.liveController.renderer.firstStreamId >> 32);
        StandIns.await(() -> shows(live.liveView, ownerName));
        assertTrue(shows(live.liveView, ownerName));

        EditText input = live.findViewById(R.id.edit_comment);
        input.setText("hello owner");
        // The comment goes out through the editor's send action rather than a button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandIns.await(() -> ownerChats.size() == 2);
        assertEquals("hello owner", new CommentInfo(ownerChats.get(1)).textContent);

        CommentInfo reply = new CommentInfo();
        reply.nickName = "owner";
        reply.textContent = "welcome";
        reply.uid = ownerUid;
        // The owner's reply is CommentInfo JSON sent with its string length; the viewer must
        // render it beside its own comment.
        owner.sendChatText(reply.toJson(), reply.toJson().length(), 0);
        StandIns.await(() -> shows(live.liveView, "welcome"));
        assertTrue(shows(live.liveView, "hello owner"));
        assertTrue(shows(live.liveView, "welcome"));
    }

    @Test
    public void heartsCountBothWaysTheAudienceShowsAndAChatRowOpensTheUserCardToFollow() throws Exception {
        StandIns.await(() -> live.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        live.findViewById(R.id.rl_heart).performClick();
        StandIns.await(() -> ownerChats.size() == 2);
        // The viewer's heart reaches the owner as a chat whose heartNumber is 1.
        assertEquals(1, new CommentInfo(ownerChats.get(1)).heartNumber);
        CommentInfo heart = new CommentInfo();
        heart.heartNumber = 1;
        heart.uid = ownerUid;
        owner.sendChatText(heart.toJson(), heart.toJson().length(), 0);
        // The viewer's own heart plus the owner's one make the heart counter read 2.
        StandIns.await(() -> shows(live.liveView, "2"));
        assertTrue(shows(live.findViewById(R.id.rl_heart), "2"));

        RecyclerView audience = live.findViewById(R.id.rv_users);
        // One audience row is expected, and the viewer count reads 1.
        StandIns.await(() -> audience.getAdapter().getItemCount() == 1);
        assertEquals("1", ((TextView) live.findViewById(R.id.txt_viewer_number)).getText().toString());
        live.findViewById(R.id.img_viewer).performClick();
        // Clicking the viewer icon hides the audience list.
        assertEquals(View.GONE, audience.getVisibility());

        CommentInfo chat = new CommentInfo();
        chat.nickName = ownerName;
        chat.textContent = "follow me";
        chat.uid = ownerUid;
        owner.sendChatText(chat.toJson(), chat.toJson().length(), 0);
        // find returns the TextView holding the chat text; its parent is the row whose click opens
        // the user card.
        StandIns.await(() -> shows(live.liveView, "follow me"));
        ((View) find(live.liveView, "follow me").getParent()).performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(ownerName, ((TextView) card.findViewById(R.id.user_info_dialog_nickname)).getText().toString());
        card.findViewById(R.id.user_info_dialog_follow_btn).performClick();
        StandIns.await(() -> card.findViewById(R.id.user_info_dialog_unfollow_btn).isShown());
        // Only bit 0 of relation is checked, so following is proven even if other relation bits
        // are set.
        assertEquals(1, StandIns.call("/user/info", "ticket", DataManager.getInstance().getCachedAccount(), "uid", "" + ownerUid)
                .getJSONObject("user").getInt("relation") & 1);
    }

    @Test
    public void theMenuSharesTheRoomShowsItsQrCodeAndReportsIt() throws Exception {
        StandIns.await(() -> live.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        // Popup index 1 opens sharing; index 0 is report and index 6 closes link mic, as the later
        // steps use.
        menuItem(1).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wechat_btn).performClick();
        String ticket = DataManager.getInstance().getCachedAccount();
        // The WeChat share is counted on the server for this room; one click must bring
        // share_count to exactly 1.
        StandIns.await(() -> shareCount(ticket) == 1);
        assertEquals(1, shareCount(ticket));

        menuItem(1).performClick();
        // The dialog object from the first share click is reused after the menu reopens; its QR
        // button shows the room's code.
        share.findViewById(R.id.qr_btn).performClick();
        ImageView code = ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_image);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code; the decoded text must be the
        // room's share URL.
        assertEquals(room.shareUrl, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText());

        menuItem(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_report_confirm).performClick();
        String sent = live.getString(R.string.live_report_success);
        StandIns.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkMicPutsTheViewerOnCameraForTheOwnerUntilClosedFromTheMenu() throws Exception {
        // Registers a back-facing (0) and a front-facing (1) camera with the shadow camera so the
        // link-mic preview has cameras to open.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        // The link-mic tip shows by itself after joining; confirming it starts the viewer's
        // camera.
        StandIns.await(() -> live.findViewById(R.id.tv_linkmic_tip_confirm).isShown());
        live.findViewById(R.id.tv_linkmic_tip_confirm).performClick();
        // The owner seeing a new video stream arrive proves the viewer's camera is being
        // published.
        StandIns.await(() -> ownerEvents.contains(MediaEvent.evtType.MET_VIDEO_STREAM_ARRIVED));
        assertEquals(5, live.liveController.cameraListener.getLinkMicStatus());
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_preview_layout).getVisibility());
        String ticket = DataManager.getInstance().getCachedAccount();
        // The server's session flag reads 2 while linked and must fall back to 0 after the close
        // from the menu.
        assertEquals(2, StandIns.call("/live/session/info", "ticket", ticket, "sid", "" + room.sid).getJSONObject("session").getInt("flag"));

        menuItem(6).performClick();
        // The close-link-mic confirmation uses the same confirm id as the report dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_report_confirm).performClick();
        StandIns.await(() -> ownerEvents.contains(MediaEvent.evtType.MET_VIDEO_STREAM_CLOSED));
        assertEquals(0, StandIns.call("/live/session/info", "ticket", ticket, "sid", "" + room.sid).getJSONObject("session").getInt("flag"));
    }

    @Test
    public void closingAsksThenLeavesTheRoomAndTheChannel() throws Exception {
        // the owner's card loaded first: its reply reads the room, which closing clears
        StandIns.await(() -> shows(live.liveView, ownerName));
        live.findViewById(R.id.img_close).performClick();
        // Confirming the exit dialog finishes the screen at once, before any network reply.
        live.exitDialog.findViewById(R.id.exit_live_button_ok).performClick();
        assertTrue(live.isFinishing());
        // The leave notice is a chat with leaveSession set, again the second chat the owner
        // receives.
        StandIns.await(() -> ownerChats.size() == 2);
        assertTrue(new CommentInfo(ownerChats.get(1)).leaveSession);
        // Leaving also drops the room's online_count on the server to 0.
        StandIns.await(() -> online() == 0);
        assertEquals(0, online());
    }

    @Test
    public void whenTheOwnerEndsTheViewerSeesTheSummary() throws Exception {
        StandIns.await(() -> live.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        // The owner ends the session on the server and stops publishing, so the viewer must switch
        // to the summary.
        StandIns.call("/live/session/exit", "ticket", ownerTicket, "sid", "" + room.sid);
        owner.stopPublishVideo();
        // The wait is on end_button appearing in the hierarchy, which marks the summary.
        StandIns.await(() -> live.findViewById(R.id.end_button) != null);
        assertEquals(View.GONE, live.liveView.getVisibility());
        // The summary's audience count reads 1.
        assertEquals("1", ((TextView) live.findViewById(R.id.count_audience_value)).getText().toString());
        live.findViewById(R.id.end_button).performClick();
        assertTrue(live.isFinishing());
    }

    /**
     * Checked exceptions from the lookup become an AssertionError, so a failed call fails the test
     * and callers need no throws clause.
     */
    private int online() {
        try {
            return StandIns.call("/live/session/info", "ticket", ownerTicket, "sid", "" + room.sid).getJSONObject("session").getInt("online_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRoomThatRefusesTheViewerClosesAgain() throws Exception {
        // A further account with its own number creates a room whose whitelist holds only the
        // owner's uid, so the setup viewer is not admitted.
        String other = StandIns.register(String.format("138%08d", accounts), "private" + accounts++, "secret");
        String session = StandIns.call("/live/session/create", "ticket", other, "whitelist", "" + ownerUid).getString("session");
        // Reuses the setup viewer's cached ticket.
        NewLiveActivity refused = openRoom(new LiveSessionInfo(session), DataManager.getInstance().getCachedAccount()).get();
        StandIns.await(refused::isFinishing);
        assertTrue(refused.isFinishing());
        // A refused viewer must also be left with no current channel session.
        assertFalse(refused.liveController.session.hasCurrent());
    }

    @Test
    public void aGuestIsAskedToLogInInsteadOfChatting() throws Exception {
        // Anonymous login returns a guest ticket.
        String guest = StandIns.call("/user/login/anonymous").getString("ticket");
        NewLiveActivity watching = openRoom(room, guest).get();
        StandIns.await(() -> watching.liveController.session.hasCurrent());
        // Arguments are downTime, eventTime, action, x, y and metaState: a lone ACTION_UP on the
        // comment input, which for a guest brings up the login prompt.
        watching.findViewById(R.id.edit_comment).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> !WeWatchApplication.getInstance().getLogin());
        assertFalse(watching.liveController.session.hasCurrent());
        assertFalse(WeWatchApplication.getInstance().getLogin());
        // Accepting the prompt logs the guest out, leaves the channel and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each call clicks the more button first, so the popup is open before its child at index is
     * returned.
     */
    private View menuItem(int index) {
        live.findViewById(R.id.img_more_function).performClick();
        return ((ViewGroup) live.findViewById(R.id.vw_popup_menu)).getChildAt(index);
    }

    /**
     * Same lookup as online, but it reads share_count with the given ticket.
     */
    private int shareCount(String ticket) {
        try {
            return StandIns.call("/live/session/info", "ticket", ticket, "sid", "" + room.sid).getJSONObject("session").getInt("share_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a view under root shows the text. */
    static boolean shows(View root, String text) {
        // isShown also needs every ancestor visible, so text inside a hidden panel does not count.
        View view = find(root, text);
        return view != null && view.isShown();
    }

    /**
     * Depth-first, pre-order search for the first TextView whose text equals text exactly;
     * contentEquals compares styled text by its characters, so a row showing "welcome!" does not
     * match "welcome". Returns null when nothing matches.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The ViewGroup check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
