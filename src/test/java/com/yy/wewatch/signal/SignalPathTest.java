/*
 * Tests the signal login and channel session against SignalServer, with AppConfig's YC flags on
 * for this class only. The first test checks that launching the main screen after the HTTP login
 * completes the signal login, copies the user id and hides the connection status text. The second
 * test connects a second client to channel 78 and records what it receives. It then checks that
 * the app's join is seen there with a member count of 2, and that a chat text arrives carrying the
 * app user's uid.
 */
package com.yy.wewatch.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratevik.facade.ProtoManager;
import com.yy.wewatch.R;
import com.yy.wewatch.AppTest;
import com.yy.wewatch.StandIns;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.activity.MainActivity;
import com.yy.wewatch.api.ApiPaths;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.listener.CommentListener;
import com.yy.wewatch.signal.datamodel.YcUserInfo;
import com.yy.wewatch.signal.session.SessionImpl;
import com.yy.wewatch.signal.yclogin.YcLoginImpl;
import com.yy.wwbase.config.AppConfig;
import com.yy.wewatch.data.UserInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.signal.SignalServer;

/** The signal path, switched on by AppConfig's YC flags when the app is created. */
@RunWith(RobolectricTestRunner.class)
public class SignalPathTest extends AppTest {
    @BeforeClass
    public static void switchOnTheSignalPath() {
        // Set before any test runs, so the flags are already on when the application is created
        // for each test.
        AppConfig.ycEnabled = true;
        AppConfig.useSignalSession = true;
    }

    @AfterClass
    public static void switchOffTheSignalPath() {
        // The protocol manager is released before the flags are cleared, so later test classes
        // start without its state.
        ProtoManager.getInstance().release();
        AppConfig.ycEnabled = false;
        AppConfig.useSignalSession = false;
    }

    private static JSONObject last(List<JSONObject> events, String key) {
        // Scans from newest to oldest and returns the most recent event holding key; if none holds
        // it, fails with the whole list in the message.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).has(key)) {
                return events.get(i);
            }
        }
        throw new AssertionError("no " + key + " in " + events);
    }

    @Test
    public void afterTheHttpLoginTheSignalLoginMakesTheMainScreenVisible() throws Exception {
        StandIns.login("13800001701", "signaller", "secret17");
        MainActivity main = (MainActivity) StandIns.launch();
        StandIns.await(() -> WeWatchApplication.getInstance().getLoginYCSdk());

        assertTrue(WeWatchApplication.getInstance().getLoginYCSdk());
        // The signal user's uid must equal the user id held by DataManager.
        assertEquals(DataManager.getInstance().getUserId(), YcUserInfo.getInstance().uid);
        assertEquals(View.GONE, main.findViewById(R.id.connection_status_text).getVisibility());
    }

    @Test
    public void aJoinAndAChatTextReachTheOtherMemberOfTheChannel() throws Exception {
        List<JSONObject> other = new ArrayList<>();
        // Each message to the peer is parsed as UTF-8 JSON into other; a parse failure fails the
        // test.
        SignalServer.Link peer = SignalServer.get().connect(json -> {
            try {
                other.add(new JSONObject(new String(json, "UTF-8")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The peer logs in, gets a token from tokenHex and joins top channel 78, sub channel 0,
        // the same channel the session below joins.
        peer.send("{\"reqType\":1,\"account\":\"2002\",\"type\":1}".getBytes());
        String peerToken = new String(peer.tokenHex("{\"reqType\":3,\"appId\":1363156523,\"version\":1,\"ttl\":86400,\"key\":\"k\",\"props\":[{\"propKey\":\"OPTYPE\",\"propVal\":\"1\"}]}".getBytes()));
        peer.send(("{\"reqType\":502,\"topSid\":78,\"subSid\":0,\"token\":\"" + peerToken + "\"}").getBytes());
        String ticket = StandIns.register("13800001702", "member", "secret17");
        // Stores the registered user in DataManager so getUserId returns its id, then drives the
        // signal login directly instead of through the main screen.
        DataManager.getInstance().setUser(StandIns.call(ApiPaths.USER_INFO, "ticket", ticket).getJSONObject("user").toString());
        long uid = DataManager.getInstance().getUserId();
        new YcLoginImpl().login(uid);
        StandIns.await(() -> WeWatchApplication.getInstance().getLoginYCSdk());

        List<String> joined = new ArrayList<>();
        SessionImpl session = new SessionImpl(78, 0);
        session.setListener(new CommentListener() {
            // Only join results are recorded, as "topSid success".
            public void onJoinResult(int topSid, boolean success) { joined.add(topSid + " " + success); }
            public void onChannelClosed(boolean closed) { }
            public void onChatReceived(long from, String chat) { }
            public void onQueryUserInfo(String callBack, long[] leaves, ArrayList<UserInfo> users) { }
        });
        session.joinChannel();
        StandIns.await(() -> !joined.isEmpty());
        assertEquals("78 true", joined.get(0));
        // The peer's newest member count must be 2: the peer itself plus the app's session.
        assertEquals(2, last(other, "totalCount").getInt("totalCount"));

        session.sendChat("hello", null);
        // The newest event holding chatInfo carries the message; its first entry must name the app
        // user as sender.
        JSONObject chat = last(other, "chatInfo").getJSONArray("chatInfo").getJSONObject(0);
        assertEquals(uid, chat.getLong("from"));
        assertEquals("hello", chat.getString("chat"));
        // Leaves the channel and closes the peer so later tests start without them.
        session.deInt();
        peer.close();
    }
}
