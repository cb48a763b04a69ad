/*
 * Builds signal-service requests as UTF-8 JSON. Each subclass constructor fixes the reqType and
 * puts its fields into the shared json object, and setContext may change context afterwards.
 * getBytes writes reqType and context last, just before serializing, so it always uses the current
 * values.
 */
package com.yy.wewatch.signal.protocol;

import com.yy.wwbase.e.Int2StrProps;
import com.yy.wwbase.e.Str2StrProp;
import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Requests to the signal service, sent as UTF-8 JSON through the proto manager: "reqType",
 * "context" and the request's fields. A session request's reqType is the id of the event that
 * answers it.
 */
public class ProtoReq {
    /**
     * This object accumulates every field; a field put after a getBytes call appears only in a
     * later call.
     */
    JSONObject json = new JSONObject();

    public int reqType = 0;
    public String context = "";

    /**
     * The constructor is package-private, so requests are built only through the subclasses.
     */
    ProtoReq(int reqType) {
        this.reqType = reqType;
    }

    public final void setContext(String context) {
        this.context = context;
    }

    /**
     * A failed put is logged and the field left out rather than thrown to the caller.
     */
    final void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            Logger.info("WW", "Package request failed:" + e);
        }
    }

    final void putProps(Int2StrProps props) {
        // A null props still sends an empty "props" array, so the key is always present.
        put("props", (props == null) ? new JSONArray() : props.toJson());
    }

    public final byte[] getBytes() {
        // Calling getBytes again overwrites these same two keys rather than adding new ones.
        put("reqType", reqType);
        put("context", context);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Opens the link again after the service closed it. */
    public static class LoginOpenChReq extends ProtoReq {
        public LoginOpenChReq() {
            super(2);
        }
    }

    /** Asks the SDK for a token; Str2StrProps such as OPTYPE are carried in the token. */
    public static class YCTokenRequest extends ProtoReq {
        /**
         * The constructor puts this same array object into json, so entries added later through
         * addStr2StrProp still appear in the serialized request.
         */
        private JSONArray props = new JSONArray();

        public YCTokenRequest(int appId, int version, int ttl, String key) {
            super(3);
            put("appId", appId);
            put("version", version);
            put("ttl", ttl);
            put("key", key);
            put("props", props);
        }

        public final void addStr2StrProp(Str2StrProp prop) {
            props.put(prop.toJson());
        }
    }

    public static class SessJoinReq extends ProtoReq {
        public SessJoinReq(int topSid, int subSid, String token, Int2StrProps props) {
            super(502);
            put("topSid", topSid);
            put("subSid", subSid);
            put("token", token);
            putProps(props);
        }
    }

    public static class SessLeaveReq extends ProtoReq {
        public SessLeaveReq(int topSid) {
            super(503);
            put("topSid", topSid);
        }
    }

    public static class SessUpdateChInfoReq extends ProtoReq {
        public SessUpdateChInfoReq(int topSid, int subSid, String token, Int2StrProps props) {
            super(506);
            put("topSid", topSid);
            put("subSid", subSid);
            put("token", token);
            putProps(props);
        }
    }

    public static class SessUpdateUserInfoReq extends ProtoReq {
        public SessUpdateUserInfoReq(int topSid, long uid, String token, Int2StrProps props) {
            super(507);
            put("topSid", topSid);
            put("uid", uid);
            put("token", token);
            putProps(props);
        }
    }

    public static class SessFetchChInfoReq extends ProtoReq {
        public SessFetchChInfoReq(int topSid) {
            super(511);
            put("topSid", topSid);
        }
    }

    public static class SessTextChatBatchReq extends ProtoReq {
        public SessTextChatBatchReq(int topSid, String chat, Int2StrProps props) {
            super(513);
            put("topSid", topSid);
            put("chat", chat);
            putProps(props);
        }
    }

    public static class SessPullOnlineUserReq extends ProtoReq {
        public SessPullOnlineUserReq(int topSid, int subSid, int num, int offset) {
            super(514);
            put("topSid", topSid);
            put("subSid", subSid);
            put("num", num);
            put("offset", offset);
        }
    }

    public static class SessChannelUserCountReq extends ProtoReq {
        public SessChannelUserCountReq(int topSid, int[] subSids) {
            super(515);
            JSONArray array = new JSONArray();
            // Each sub-channel id becomes one array element, in order; an empty array sends
            // "subSids":[].
            for (int subSid : subSids) {
                array.put(subSid);
            }
            put("topSid", topSid);
            put("subSids", array);
        }
    }
}
