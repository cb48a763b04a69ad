/*
 * Parses signal-service events from UTF-8 JSON into typed objects. unmarshal reads the common
 * evtType and context and then calls the overridable read, which each subclass fills with its own
 * fields. Session events call super.read first for topSid and subSid. Shared helpers turn JSON
 * arrays into Int2StrProps, uid arrays and online-user lists. Listeners parse the bytes once as a
 * base ProtoEvent to learn the id, then again as the matching subclass.
 */
package com.yy.wewatch.signal.protocol;

import com.yy.wwbase.e.Int2StrProps;
import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Events of the signal service: UTF-8 JSON with "evtType", "context" and the fields of the event
 * class under their own names. unmarshal leaves a field at its default when the key is absent.
 */
public class ProtoEvent {
    /**
     * These ids arrive in evtType, and MsgHandler passes them to listeners as the event number.
     */
    public static final int EVT_REQ_TIMEOUT = 101;
    public static final int EVT_LOGIN_RES = 102;
    public static final int EVT_CHANNEL_CLOSED = 103;

    public int evtType = 0;
    public String context = "";

    public final void unmarshal(byte[] data) {
        try {
            // Any parse error, including bytes that are not a JSON object, is caught below; fields
            // already set keep their values and the rest stay at their defaults.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // optInt gives 0 for a missing key, the same as the unparsed default.
            evtType = json.optInt("evtType");
            context = json.optString("context");
            read(json);
        } catch (Exception e) {
            Logger.info("WW", "Unmarshal event failed:" + e);
        }
    }

    /**
     * The base read is empty, so a plain ProtoEvent carries only the header fields.
     */
    void read(JSONObject json) {
    }

    static Int2StrProps props(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        // Unlike uids, a missing key here gives null rather than an empty value.
        return (array == null) ? null : new Int2StrProps(array);
    }

    static long[] uids(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        // A missing array gives a zero-length result, never null; for example "ulist":[5,7] gives
        // {5,7}, and a non-numeric item gives 0 because optLong falls back to 0.
        long[] uids = new long[(array == null) ? 0 : array.length()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = array.optLong(i);
        }
        return uids;
    }

    public static class OnlineUser {
        public long uid;
        public Int2StrProps strProp;
    }

    public static class OnlineUser_t {
        public OnlineUser[] users;

        /**
         * A missing key gives null, but an object without "users" gives an empty list.
         */
        static OnlineUser_t read(JSONObject json, String key) {
            JSONObject object = json.optJSONObject(key);
            if (object == null) {
                return null;
            }
            OnlineUser_t list = new OnlineUser_t();
            JSONArray array = object.optJSONArray("users");
            list.users = new OnlineUser[(array == null) ? 0 : array.length()];
            for (int i = 0; i < list.users.length; i++) {
                JSONObject item = array.optJSONObject(i);
                // An item that is not a JSON object leaves a null slot, so code walking users must
                // check each element.
                if (item != null) {
                    list.users[i] = new OnlineUser();
                    list.users[i].uid = item.optLong("uid");
                    list.users[i].strProp = props(item, "strProp");
                }
            }
            return list;
        }
    }

    public static class ProtoTextChatInfo {
        public long from;
        public String chat;
    }

    public static class ProtoEvtReqTimeout extends ProtoEvent {
    }

    public static class ProtoEvtLoginRes extends ProtoEvent {
        public boolean isSuccess;
        public int errId;
        public long uid;

        @Override
        void read(JSONObject json) {
            // optBoolean gives false for a missing key, so an event without isSuccess reads as a
            // failed login.
            isSuccess = json.optBoolean("isSuccess");
            errId = json.optInt("errId");
            uid = json.optLong("uid");
        }
    }

    public static class ProtoEvtChannelClosed extends ProtoEvent {
        public boolean isClosed;

        @Override
        void read(JSONObject json) {
            isClosed = json.optBoolean("isClosed");
        }
    }

    /** Session events: each names the channel it belongs to. */
    public static class ProtoEvtSess extends ProtoEvent {
        /**
         * Each subclass fills these through its super.read call before reading its own fields.
         */
        public int topSid;
        public int subSid;

        @Override
        void read(JSONObject json) {
            topSid = json.optInt("topSid");
            subSid = json.optInt("subSid");
        }
    }

    public static class ProtoEvtSessJoinRes extends ProtoEvtSess {
        public int aSid;
        public boolean isSuccess;
        public int errId;

        @Override
        void read(JSONObject json) {
            super.read(json);
            aSid = json.optInt("aSid");
            isSuccess = json.optBoolean("isSuccess");
            errId = json.optInt("errId");
        }
    }

    public static class ProtoEvtSessLeaveChannel extends ProtoEvtSess {
    }

    public static class ProtoEvtSessMultiKick extends ProtoEvtSess {
    }

    public static class ProtoEvtSessMultiKickNtf extends ProtoEvtSess {
        public int toCh;
        public String reason;

        @Override
        void read(JSONObject json) {
            super.read(json);
            toCh = json.optInt("toCh");
            // optString gives "" rather than null for a missing key.
            reason = json.optString("reason");
        }
    }

    public static class ProtoEvtSessUpdateChInfo extends ProtoEvtSess {
        public long uid;
        public Int2StrProps sinfo;

        @Override
        void read(JSONObject json) {
            super.read(json);
            uid = json.optLong("uid");
            sinfo = props(json, "sinfo");
        }
    }

    public static class ProtoEvtSessUpdateUserInfo extends ProtoEvtSess {
        public long uid;
        public Int2StrProps uinfo;

        @Override
        void read(JSONObject json) {
            super.read(json);
            uid = json.optLong("uid");
            uinfo = props(json, "uinfo");
        }
    }

    public static class ProtoEvtSessPullUserListRes extends ProtoEvtSess {
        public long[] ulist;

        @Override
        void read(JSONObject json) {
            super.read(json);
            ulist = uids(json, "ulist");
        }
    }

    public static class ProtoEvtSessQueryUserInfoRes extends ProtoEvtSess {
        public long[] leaves;
        public OnlineUser_t users;
        public String callBack;

        @Override
        void read(JSONObject json) {
            super.read(json);
            leaves = uids(json, "leaves");
            users = OnlineUser_t.read(json, "users");
            callBack = json.optString("callBack");
        }
    }

    public static class ProtoEvtSessPushOnlineUser extends ProtoEvtSess {
        public OnlineUser_t updates;
        public long[] removes;

        @Override
        void read(JSONObject json) {
            super.read(json);
            updates = OnlineUser_t.read(json, "updates");
            removes = uids(json, "removes");
        }
    }

    public static class ProtoEvtSessFetchChInfoRes extends ProtoEvtSess {
        public Int2StrProps sinfos;

        @Override
        void read(JSONObject json) {
            super.read(json);
            sinfos = props(json, "sinfos");
        }
    }

    public static class ProtoEvtSessTextChatBroadRes extends ProtoEvtSess {
        public long from;
        public String chat;

        @Override
        void read(JSONObject json) {
            super.read(json);
            from = json.optLong("from");
            chat = json.optString("chat");
        }
    }

    public static class ProtoEvtSessTextChatBroadBatchRes extends ProtoEvtSess {
        public int appKey;
        public ProtoTextChatInfo[] chatInfo;

        @Override
        void read(JSONObject json) {
            super.read(json);
            appKey = json.optInt("appKey");
            JSONArray array = json.optJSONArray("chatInfo");
            // As in OnlineUser_t, the length comes from the array, and items that are not objects
            // leave null slots.
            chatInfo = new ProtoTextChatInfo[(array == null) ? 0 : array.length()];
            for (int i = 0; i < chatInfo.length; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    chatInfo[i] = new ProtoTextChatInfo();
                    chatInfo[i].from = item.optLong("from");
                    chatInfo[i].chat = item.optString("chat");
                }
            }
        }
    }

    public static class ProtoEvtSessPullOnlineUserRes extends ProtoEvtSess {
        public int pos;
        public OnlineUser_t users;

        @Override
        void read(JSONObject json) {
            super.read(json);
            pos = json.optInt("pos");
            users = OnlineUser_t.read(json, "users");
        }
    }

    public static class ProtoEvtSessChannelUserCountRes extends ProtoEvtSess {
        public int totalCount;

        @Override
        void read(JSONObject json) {
            super.read(json);
            totalCount = json.optInt("totalCount");
        }
    }

    /**
     * The inherited read fills topSid, subSid and totalCount; only the class differs from the
     * count reply.
     */
    public static class ProtoEvtSessUpdateChUserCount extends ProtoEvtSessChannelUserCountRes {
    }
}
