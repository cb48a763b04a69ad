package com.bratevik.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.bratevik.api.ProtoMessageHandler;
import com.privonix.model.AppInfo;
import com.privonix.request.LoginRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.signal.SignalServer;

/** The signal path as the app's signal code drives it: JSON requests in, JSON events out. */
@RunWith(RobolectricTestRunner.class)
public class ProtoManagerTest {
    private final ProtoManager mgr = ProtoManager.getInstance();
    private final Events events = new Events();

    static final class Events extends ProtoMessageHandler {
        final List<JSONObject> got = new ArrayList<>();

        Events() {
            super(Looper.getMainLooper());
        }

        @Override
        public boolean canHandleMessage(int type) {
            return type == 1;
        }

        @Override
        public void handleMessage(Message msg) {
            add(got, (byte[]) msg.obj);
        }

        JSONObject last(int evtType) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = got.size() - 1; i >= 0; i--) {
                if (got.get(i).optInt("evtType") == evtType) {
                    return got.get(i);
                }
            }
            throw new AssertionError("no event " + evtType + " in " + got);
        }
    }

    static void add(List<JSONObject> got, byte[] json) {
        try {
            got.add(new JSONObject(new String(json, "UTF-8")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static byte[] json(String s) {
        return s.replace('\'', '"').getBytes();
    }

    static String tokenRequest(String opType) {
        return "{'reqType':3,'appId':1363156523,'version':1,'ttl':86400,'key':'k','props':[{'propKey':'OPTYPE','propVal':'" + opType + "'}]}";
    }

    @Before
    public void setUp() {
        AppInfo info = new AppInfo();
        info.appId = 1363156523;
        mgr.init(RuntimeEnvironment.getApplication(), info);
        mgr.addListener(events);
    }

    @After
    public void tearDown() {
        mgr.removeListener(events);
        mgr.release();
    }

    private void login(long uid) {
        String token = new String(mgr.getYcTokenHex(json(tokenRequest("0"))));
        mgr.login(String.valueOf(uid), "", token, LoginRequest.TYPE_TOKEN);
    }

    @Test
    public void loginIsAnswered() throws Exception {
        login(1001);
        JSONObject res = events.last(102);
        assertTrue(res.getBoolean("isSuccess"));
        assertEquals(1001, res.getLong("uid"));
    }

    @Test
    public void joinAndChatReachTheOtherMember() throws Exception {
        List<JSONObject> other = new ArrayList<>();
        SignalServer.Link peer = SignalServer.get().connect(json -> add(other, json));
        peer.send(json("{'reqType':1,'account':'2002','type':1}"));
        String peerToken = new String(peer.tokenHex(json(tokenRequest("1"))));
        peer.send(json("{'reqType':502,'topSid':77,'subSid':0,'token':'" + peerToken + "'}"));

        login(1001);
        String token = new String(mgr.getYcTokenHex(json(tokenRequest("1"))));
        assertEquals(0, mgr.sendRequest(json("{'reqType':502,'context':'c1','topSid':77,'subSid':0,'token':'" + token + "'}")));
        JSONObject join = events.last(502);
        assertTrue(join.getBoolean("isSuccess"));
        assertEquals("c1", join.getString("context"));
        assertEquals(2, other.get(other.size() - 1).getInt("totalCount"));

        assertEquals(0, mgr.sendRequest(json("{'reqType':513,'topSid':77,'chat':'hello','props':[]}")));
        JSONObject chat = other.get(other.size() - 1).getJSONArray("chatInfo").getJSONObject(0);
        assertEquals(1001, chat.getLong("from"));
        assertEquals("hello", chat.getString("chat"));
        peer.close();
    }

    @Test
    public void releaseStopsSendingUntilInitRunsAgain() {
        mgr.release();
        assertEquals(ProtoResultCode.FAILURE, mgr.sendRequest(json("{'reqType':2}")));
        setUp();
        login(1001);
        assertEquals(ProtoResultCode.SUCCESS, mgr.sendRequest(json("{'reqType':2}")));
    }
}
