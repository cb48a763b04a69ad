/*
 * Replays an ended broadcast together with its chat record. uploadRecord writes the record the way
 * the broadcaster's upload does, and the test registers the session's video with
 * ShadowMediaPlayer. VodActivity then plays, pauses, seeks and reports, while comments shows which
 * chats are visible. Time moves only through play, which advances the main looper clock, so chat
 * timing is checked against looper time.
 */
package com.yy.wewatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.custom.live.ChatRecordController;
import com.yy.wewatch.custom.live.RecordEntry;
import com.yy.wewatch.custom.live.RecordHeader;
import com.yy.wewatch.custom.live.VodController;
import com.yy.wewatch.custom.view.MySeekBar;
import com.yy.wewatch.custom.view.publishview.PopupMenuView;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.LiveSessionInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VodTest extends AppTest {
    /** The chat record as the broadcaster's screen uploads it: a zip holding <sid>.crec. */
    private static void uploadRecord(String ticket, long sid, String... timedChats) throws Exception {
        // timedChats alternates time in ms with chat JSON, so an odd count would index past the
        // end; the record is a header with byte 0 followed by one entry per pair.
        ChatRecordController owner = new ChatRecordController();
        ByteArrayOutputStream crec = new ByteArrayOutputStream();
        crec.write(new RecordHeader(owner, (byte) 0).toBytes());
        for (int i = 0; i < timedChats.length; i += 2) {
            crec.write(new RecordEntry(owner, Long.parseLong(timedChats[i]), timedChats[i + 1]).toBytes());
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the zip stream finishes the entry and the archive before its bytes are read.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(sid + ".crec"));
            out.write(crec.toByteArray());
        }
        HttpURLConnection post = (HttpURLConnection) new URL(ApiConfig.getUrl("/live/session/chats/upload")).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = post.getOutputStream()) {
            // The multipart body is written by hand with boundary b0: ticket and sid as plain
            // fields and the zip as the chats file. The headers are encoded in Latin-1, so each
            // char is one byte.
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"ticket\"\r\n\r\n" + ticket + "\r\n--b0\r\nContent-Disposition: form-data; name=\"sid\"\r\n\r\n" + sid
                    + "\r\n--b0\r\nContent-Disposition: form-data; name=\"chats\"; filename=\"" + sid + ".zip\"\r\nContent-Type: application/zip\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(zip.toByteArray());
            out.write("\r\n--b0--\r\n".getBytes());
        }
        // Reading the response code sends the request; any answer but 200 fails the test.
        assertEquals(200, post.getResponseCode());
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String comments(VodActivity vod) {
        StringBuilder shown = new StringBuilder();
        ViewGroup list = (ViewGroup) vod.findViewById(R.id.list_view_comment);
        // Joins each row's text with single spaces and trims, so no rows give an empty string and
        // two rows give, for example, early late.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.cmt_content)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void replayPlaysPausesSeeksReplaysTheChatAgainstThePositionAndReports() throws Exception {
        String owner = StandIns.register("13800000701", "caster", "secret7");
        long sid = StandIns.call("/live/session/create", "ticket", owner, "title", "replayed").getJSONObject("session").getLong("sid");
        uploadRecord(owner, sid, "500", "{\"uid\":7,\"nickName\":\"bob\",\"textContent\":\"early\"}",
                "6500", "{\"uid\":7,\"nickName\":\"bob\",\"textContent\":\"late\"}");
        StandIns.call("/live/session/exit", "ticket", owner, "sid", "" + sid);
        String viewer = StandIns.login("13800000702", "viewer", "secret7");
        DataManager.getInstance().setCachedAccount(viewer);
        JSONObject session = StandIns.call("/live/session/info", "ticket", viewer, "sid", "" + sid).getJSONObject("session");
        // Sets a duration of 10000 ms with no preparation delay, keyed by the video url the
        // session info returns, so the player finds this media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(session.getString("video")), new ShadowMediaPlayer.MediaInfo(10000, 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodActivity.class)
                .putExtra("jsonString", new LiveSessionInfo(session).toJson());
        VodActivity vod = StandIns.open(Robolectric.buildActivity(VodActivity.class, intent)).get();
        StandIns.await(() -> vod.vodController.chatRecordController.records.size() == 2);
        // After at most 2500 ms, only the chat at 500 ms is due; the one at 6500 ms is not.
        play(2500);
        assertEquals(VodController.STATE_PLAYING, vod.vodController.state);
        assertEquals("early", comments(vod));

        vod.findViewById(R.id.image_view_play_thumb).performClick();
        play(100);
        assertEquals(VodController.STATE_PAUSED, vod.vodController.state);

        vod.findViewById(R.id.image_view_play_thumb).performClick();
        play(300);
        MySeekBar seekBar = (MySeekBar) vod.findViewById(R.id.my_seekbar);
        seekBar.setRight(1000);
        long now = SystemClock.uptimeMillis();
        // Without the seek, playing from at most about 2800 ms (2500 plus 300, with the paused 100
        // ms adding nothing) for 1500 ms reaches 4300 ms, short of 6500. Seeing late therefore
        // shows that this touch at x 600, on a bar widened to right 1000, moved playback forward.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 600, 0, 0));
        play(1500);
        assertEquals("early late", comments(vod));

        vod.findViewById(R.id.image_view_more_function).performClick();
        ((PopupMenuView) vod.findViewById(R.id.popup_menu_view)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_confirm).performClick();
        // The report result arrives asynchronously, so the test waits for a toast before comparing
        // its text.
        StandIns.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(vod.getString(R.string.report_violation_success), ShadowToast.getTextOfLatestToast());
    }
}

