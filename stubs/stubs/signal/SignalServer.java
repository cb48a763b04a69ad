/*
 * Stand-in for the signal service behind the native signal SDK (libmainframe, reached through
 * com.bratevik.jni.YYSdk), which can't be had. It runs in the process: each connected SDK (or
 * another member) is a Link. Requests are the JSON the Java side sends ("reqType", "context" and
 * the request's fields); answers are JSON events ("evtType", "context" and the fields that
 * com.yy.wewatch.signal.protocol.ProtoEvent reads), sent to the asking link or to the members of
 * the channel. A request's reqType is the evtType of the event that answers it.
 */
package stubs.signal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignalServer {

    /** Receives the events the server sends to one link. */
    public interface Sink {
        void onEvent(byte[] json);
    }

    static final int LOGIN = 1, LOGIN_OPEN_CH = 2;
    static final int EVT_LOGIN_RES = 102, EVT_CH_CLOSED = 103;
    static final int JOIN = 502, LEAVE = 503, UPDATE_CH_INFO = 506, UPDATE_USER_INFO = 507,
            PUSH_ONLINE_USER = 510, FETCH_CH_INFO = 511, TEXT_CHAT_BATCH = 513, PULL_ONLINE_USER = 514,
            CH_USER_COUNT = 515, UPDATE_CH_USER_COUNT = 516;
    static final int LOGIN_TYPE_TOKEN = 2;
    static final int ERR_BAD_ACCOUNT = 1, ERR_BAD_TOKEN = 2;

    private static final SignalServer INSTANCE = new SignalServer();

    private final Map<Integer, List<Link>> channels = new HashMap<>();
    private final Map<Integer, JSONArray> channelInfos = new HashMap<>();

    public static SignalServer get() {
        return INSTANCE;
    }

    public Link connect(Sink sink) {
        return new Link(sink);
    }

    public final class Link {
        private final Sink sink;
        private long uid;
        private int topSid;
        private int subSid;
        private JSONArray userInfo = new JSONArray();

        Link(Sink sink) {
            this.sink = sink;
        }

        /** Handles one JSON request; 0 when it was taken, -1 when it was refused. */
        public int send(byte[] request) {
            synchronized (SignalServer.this) {
                try {
                    return handle(new JSONObject(new String(request, StandardCharsets.UTF_8))) ? 0 : -1;
                } catch (JSONException e) {
                    return -1;
                }
            }
        }

        /** The token for a token request: its appId, props and expiry, and this link's uid. */
        public byte[] tokenBin(byte[] request) {
            try {
                JSONObject req = new JSONObject(new String(request, StandardCharsets.UTF_8));
                JSONObject token = new JSONObject().put("appId", req.optInt("appId")).put("uid", uid)
                        .put("expire", System.currentTimeMillis() / 1000 + req.optInt("ttl"))
                        .put("props", req.optJSONArray("props"));
                return token.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                return new byte[0];
            }
        }

        public byte[] tokenHex(byte[] request) {
            StringBuilder hex = new StringBuilder();
            for (byte b : tokenBin(request)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().getBytes(StandardCharsets.UTF_8);
        }

        public void close() {
            synchronized (SignalServer.this) {
                leave(null);
                uid = 0;
            }
        }

        private boolean handle(JSONObject req) throws JSONException {
            int type = req.optInt("reqType");
            String context = req.optString("context");
            if (type == LOGIN) {
                login(req, context);
                return true;
            }
            if (uid == 0) {
                return false;
            }
            if (type == LOGIN_OPEN_CH) {
                reply(event(EVT_CH_CLOSED, context).put("isClosed", false));
                return true;
            }
            if (type == JOIN) {
                join(req, context);
                return true;
            }
            if (topSid == 0 || req.optInt("topSid") != topSid) {
                return false;
            }
            switch (type) {
            case LEAVE:
                leave(context);
                return true;
            case UPDATE_CH_INFO:
                if (!tokenValid(req.optString("token"), "4")) {
                    return false;
                }
                channelInfos.put(topSid, merge(channelInfos.get(topSid), req.optJSONArray("props")));
                toMembers(event(type, context).put("uid", uid).put("sinfo", channelInfos.get(topSid)), null);
                return true;
            case UPDATE_USER_INFO:
                if (!tokenValid(req.optString("token"), "3")) {
                    return false;
                }
                userInfo = merge(userInfo, req.optJSONArray("props"));
                toMembers(event(type, context).put("uid", uid).put("uinfo", userInfo), null);
                return true;
            case FETCH_CH_INFO:
                reply(event(type, context).put("sinfos", channelInfos.get(topSid)));
                return true;
            case TEXT_CHAT_BATCH:
                JSONObject chat = new JSONObject().put("from", uid).put("chat", req.optString("chat"));
                toMembers(event(type, context).put("chatInfo", new JSONArray().put(chat)), null);
                return true;
            case PULL_ONLINE_USER:
                List<Link> members = channels.get(topSid);
                int offset = Math.max(0, req.optInt("offset"));
                int end = Math.min(members.size(), offset + req.optInt("num"));
                JSONArray users = new JSONArray();
                for (int i = offset; i < end; i++) {
                    users.put(members.get(i).onlineUser());
                }
                reply(event(type, context).put("pos", Math.max(offset, end))
                        .put("users", new JSONObject().put("users", users)));
                return true;
            case CH_USER_COUNT:
                reply(event(type, context).put("totalCount", channels.get(topSid).size()));
                return true;
            default:
                return false;
            }
        }

        private void login(JSONObject req, String context) throws JSONException {
            int errId = 0;
            long account = 0;
            try {
                account = Long.parseLong(req.optString("account"));
            } catch (NumberFormatException e) {
                errId = ERR_BAD_ACCOUNT;
            }
            if (errId == 0 && account <= 0) {
                errId = ERR_BAD_ACCOUNT;
            }
            if (errId == 0 && req.optInt("type") == LOGIN_TYPE_TOKEN && !tokenValid(req.optString("ycToken"), null)) {
                errId = ERR_BAD_TOKEN;
            }
            if (errId == 0) {
                leave(null);
                uid = account;
            }
            reply(event(EVT_LOGIN_RES, context).put("isSuccess", errId == 0).put("errId", errId)
                    .put("uid", errId == 0 ? account : 0));
        }

        private void join(JSONObject req, String context) throws JSONException {
            int sid = req.optInt("topSid");
            boolean ok = sid > 0 && tokenValid(req.optString("token"), "1");
            if (ok && sid != topSid) {
                leave(null);
                topSid = sid;
                subSid = req.optInt("subSid");
                userInfo = merge(new JSONArray(), req.optJSONArray("props"));
                if (!channels.containsKey(sid)) {
                    channels.put(sid, new ArrayList<Link>());
                }
                channels.get(sid).add(this);
            }
            reply(event(JOIN, context).put("topSid", sid).put("subSid", req.optInt("subSid"))
                    .put("aSid", sid).put("isSuccess", ok).put("errId", ok ? 0 : ERR_BAD_TOKEN));
            if (ok) {
                JSONObject updates = new JSONObject().put("users", new JSONArray().put(onlineUser()));
                toMembers(event(PUSH_ONLINE_USER, "").put("updates", updates).put("removes", new JSONArray()), this);
                toMembers(event(UPDATE_CH_USER_COUNT, "").put("totalCount", channels.get(sid).size()), null);
            }
        }

        /** Leaves the current channel; with a context the leaver gets the leave event too. */
        private void leave(String context) {
            if (topSid == 0) {
                return;
            }
            try {
                List<Link> members = channels.get(topSid);
                members.remove(this);
                if (context != null) {
                    reply(event(LEAVE, context));
                }
                toMembers(event(PUSH_ONLINE_USER, "").put("removes", new JSONArray().put(uid)), null);
                toMembers(event(UPDATE_CH_USER_COUNT, "").put("totalCount", members.size()), null);
                if (members.isEmpty()) {
                    channels.remove(topSid);
                    channelInfos.remove(topSid);
                }
            } catch (JSONException e) {
                // the events are built from plain values
            }
            topSid = 0;
            subSid = 0;
        }

        /** A token made by tokenHex for this link's uid, not expired, for the given OPTYPE. */
        private boolean tokenValid(String hex, String opType) {
            try {
                byte[] bin = new byte[hex.length() / 2];
                for (int i = 0; i < bin.length; i++) {
                    bin[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
                }
                JSONObject token = new JSONObject(new String(bin, StandardCharsets.UTF_8));
                if (token.optLong("uid") != uid || token.optLong("expire") < System.currentTimeMillis() / 1000) {
                    return false;
                }
                if (opType == null) {
                    return true;
                }
                JSONArray props = token.optJSONArray("props");
                for (int i = 0; props != null && i < props.length(); i++) {
                    JSONObject prop = props.optJSONObject(i);
                    if (prop != null && "OPTYPE".equals(prop.optString("propKey"))) {
                        return opType.equals(prop.optString("propVal"));
                    }
                }
                return false;
            } catch (RuntimeException | JSONException e) {
                return false;
            }
        }

        private JSONObject event(int type, String context) throws JSONException {
            return new JSONObject().put("evtType", type).put("context", context)
                    .put("topSid", topSid).put("subSid", subSid);
        }

        private JSONObject onlineUser() throws JSONException {
            return new JSONObject().put("uid", uid).put("strProp", userInfo);
        }

        private void reply(JSONObject event) {
            sink.onEvent(event.toString().getBytes(StandardCharsets.UTF_8));
        }

        private void toMembers(JSONObject event, Link except) {
            List<Link> members = channels.get(topSid);
            for (Link member : new ArrayList<>(members == null ? new ArrayList<Link>() : members)) {
                if (member != except) {
                    member.reply(event);
                }
            }
        }
    }

    /** Props by propKey: a new value for a key replaces the old one. */
    private static JSONArray merge(JSONArray old, JSONArray update) {
        Map<String, JSONObject> byKey = new java.util.LinkedHashMap<>();
        for (JSONArray props : new JSONArray[] {old, update}) {
            for (int i = 0; props != null && i < props.length(); i++) {
                JSONObject prop = props.optJSONObject(i);
                if (prop != null) {
                    byKey.put(prop.optString("propKey"), prop);
                }
            }
        }
        return new JSONArray(byKey.values());
    }
}
