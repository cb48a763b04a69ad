/*
 * Models one live session: counters, title and media URLs, an owner UserInfo, a LocationInfo and a
 * list of BulletinInfo. It is parsed from a JSONObject or JSON text and written back by toJson.
 * Owner and location travel as nested JSON text: they are read with optString and handed to their
 * own parsers, and written back as their toJsonString output or "" when absent, which the parsers
 * then skip. Bulletins are an array of objects in both directions, and a parse error is logged,
 * leaving the fields set before it.
 */
package com.yy.wewatch.data;

import android.text.TextUtils;

import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播场次数据
 **/
public final class LiveSessionInfo {

    /** 日志类型 */
    private static final String TAG = "LiveSessionInfo";

    /**
     * sid 0 is the value that DataManager.hasValidSession treats as no session.
     */
    public long sid = 0;
    public UserInfo owner;
    public int createdAt = 0;
    public int endedAt = 0;
    public int onlineCount = 0;
    public int favoriteCount = 0;
    public int addupCount = 0;
    public String title;
    public String video;
    public String snapshot;
    public LocationInfo location;
    public int likeCount = 0;
    public int commentCount = 0;
    public int videoState = 0;
    public String chatsUrl;
    public int shareState = 0;
    public int shareCount = 0;
    public int followersInc = 0;
    public int sharesInc = 0;
    public String shareUrl = null;

    /**
     * rank and extra are not touched by the constructors or toJson, so they keep -1 and null
     * through a JSON round trip.
     */
    public int rank = -1;

    /**
     * Created at declaration, so the list is non-null even after the no-arg constructor or a
     * failed parse, which toJson and logInfo rely on.
     */
    public ArrayList<BulletinInfo> bulletins = new ArrayList<>();

    public String extra = null;
    public int flag = 0;

    /**
     * Leaves every field at its initializer, so owner, location and the string fields stay null.
     */
    public LiveSessionInfo() {
    }

    public LiveSessionInfo(final JSONObject object) {
        try {
            // optLong reads sid to match the long field, so ids beyond int range are kept
            // intact.
            this.sid = object.optLong("sid");
            // optString returns the nested value as JSON text, or "" when the key is missing. The
            // empty check skips it, which matches toJson writing "" for a null owner.
            final String ownerJson = object.optString("owner");
            if (!TextUtils.isEmpty(ownerJson)) {
                this.owner = new UserInfo(ownerJson);
            }
            this.createdAt = object.optInt("created_at");
            this.endedAt = object.optInt("ended_at");
            this.onlineCount = object.optInt("online_count");
            this.favoriteCount = object.optInt("favorite_count");
            this.addupCount = object.optInt("addup_count");
            this.title = object.optString("title");
            this.video = object.optString("video");
            this.snapshot = object.optString("snapshot");

            final String locationJson = object.optString("location");
            // Only the empty case is skipped here; the text constructor also skips the text
            // "null".
            if (!TextUtils.isEmpty(locationJson)) {
                this.location = new LocationInfo(locationJson);
            }
            this.likeCount = object.optInt("like_count");
            this.commentCount = object.optInt("comment_count");
            this.videoState = object.optInt("video_state");
            this.chatsUrl = object.optString("chats_url");
            this.shareState = object.optInt("share_state");
            this.shareCount = object.optInt("share_count");
            this.followersInc = object.optInt("followers_inc");
            this.sharesInc = object.optInt("shares_inc");
            this.shareUrl = object.optString("share_url");
            this.flag = object.optInt("flag");
            // optJSONArray gives null when the key is missing or is not an array, and bulletins
            // then stays empty.
            final JSONArray bulletins = object.optJSONArray("bulletins");
            if (bulletins == null) {

            } else {

                final int count = bulletins.length();
                for (int i = 0; i < count; i++) {
                    // getJSONObject throws if an element is not an object; the catch then stops
                    // parsing, keeping the bulletins added so far.
                    final JSONObject elem = bulletins.getJSONObject(i);
                    final BulletinInfo bulletin = new BulletinInfo(elem);
                    this.bulletins.add(bulletin);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "LiveSessionInfo json init exception!");
        }
    }

    /**
     * Uses the same mapping as the JSONObject constructor. Text that is not valid JSON throws on
     * the first line, so every field keeps its initializer.
     */
    public LiveSessionInfo(final String json) {
        try {
            final JSONObject object = new JSONObject(json);

            this.sid = object.optLong("sid");
            final String ownerJson = object.optString("owner");
            if (!TextUtils.isEmpty(ownerJson)) {
                this.owner = new UserInfo(ownerJson);
            }
            this.createdAt = object.optInt("created_at");
            this.endedAt = object.optInt("ended_at");
            this.onlineCount = object.optInt("online_count");
            this.favoriteCount = object.optInt("favorite_count");
            this.addupCount = object.optInt("addup_count");
            this.title = object.optString("title");
            this.video = object.optString("video");
            this.snapshot = object.optString("snapshot");

            final String locationJson = object.optString("location");
            // Also skips the text "null", which is what optString returns when "location" holds a
            // JSON null.
            if (!TextUtils.isEmpty(locationJson) && !locationJson.equals("null")) {
                this.location = new LocationInfo(locationJson);
            }
            this.likeCount = object.optInt("like_count");
            this.commentCount = object.optInt("comment_count");
            this.videoState = object.optInt("video_state");
            this.chatsUrl = object.optString("chats_url");
            this.shareState = object.optInt("share_state");
            this.shareCount = object.optInt("share_count");
            this.followersInc = object.optInt("followers_inc");
            this.sharesInc = object.optInt("shares_inc");
            this.shareUrl = object.optString("share_url");
            this.flag = object.optInt("flag");
            final JSONArray bulletins = object.optJSONArray("bulletins");
            if (bulletins == null) {

            } else {

                final int count = bulletins.length();
                for (int i = 0; i < count; i++) {
                    final JSONObject elem = bulletins.getJSONObject(i);
                    final BulletinInfo bulletin = new BulletinInfo(elem);
                    this.bulletins.add(bulletin);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "LiveSessionInfo json init exception!");
        }
    }

    public final String toJson() {
        String json = "";
        try {
            final JSONObject object = new JSONObject();

            object.put("sid", this.sid);

            // Owner and location are stored as JSON strings, not nested objects, with "" standing
            // for absent. The constructors reverse this through optString and the empty check.
            if (this.owner == null) {
                object.put("owner", "");
            } else {
                object.put("owner", this.owner.toJsonString());
            }

            object.put("created_at", this.createdAt);
            object.put("ended_at", this.endedAt);
            object.put("online_count", this.onlineCount);
            object.put("favorite_count", this.favoriteCount);
            object.put("addup_count", this.addupCount);
            object.put("title", this.title);
            object.put("video", this.video);
            object.put("snapshot", this.snapshot);

            if (this.location == null) {
                object.put("location", "");
            } else {
                object.put("location", this.location.toJsonString());
            }
            object.put("like_count", this.likeCount);
            object.put("comment_count", this.commentCount);
            object.put("video_state", this.videoState);
            object.put("chats_url", this.chatsUrl);
            object.put("share_state", this.shareState);
            object.put("share_count", this.shareCount);
            object.put("followers_inc", this.followersInc);
            object.put("shares_inc", this.sharesInc);
            object.put("share_url", this.shareUrl);
            object.put("flag", this.flag);

            final JSONArray bulletins = new JSONArray();
            for (final BulletinInfo bulletin : this.bulletins) {
                // Each bulletin's text is parsed back into a JSONObject so the array holds
                // objects. A bulletin whose toJson returned "" makes this parse throw, and the
                // whole method then returns "". json is reused as scratch and is overwritten by
                // the final toString.
                json = bulletin.toJson();
                final JSONObject elem = new JSONObject(json);
                bulletins.put(elem);
            }
            object.put("bulletins", bulletins);
            json = object.toString();
        } catch (final JSONException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    /**
     * Logs the scalar fields and the bulletin count, then calls the owner's and the location's own
     * logInfo when they are set.
     */
    private void logInfo() {
        Logger.info(TAG,
                " " + "sid " + this.sid + " created_at " + this.createdAt + " ended_at " + this.endedAt + " online_count " + this.onlineCount + " favorite_count " + this.favoriteCount + " addup_count " + this.addupCount + " title " + this.title + " video " + this.video + " snapshot " + this.snapshot + " like_count " + this.likeCount + " comment_count " + this.commentCount + " video_state " + this.videoState +
                        " chats_url " + this.chatsUrl + " share_state " + this.shareState + " share_count " + this.shareCount + " followers_inc " + this.followersInc + " shares_inc " + this.sharesInc + " share_url " + this.shareUrl + "flag " + this.flag + " bulletins " + this.bulletins.size());

        if (this.owner != null) {
            this.owner.logInfo();
        }
        if (this.location != null) {
            this.location.logInfo();
        }
    }

}
