/*
 * Holds one prediction read from the server's JSON, plus client-side fields (pending, rank,
 * editing and the temp values) that the constructors never set. Both constructors read the same
 * keys with the same defaults. The string form parses the text first and, if that fails, leaves
 * every field at its Java default.
 */
package com.yy.wewatch.data;

import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prediction data.
 *
 */
public final class PredictionInfo {
    public static final String TAG = "PredictionInfo";

    /** prediction ID. */
    public int pid;

    /** create time. */
    public int createdAt;

    /** update time. */
    public int updatedAt;

    /** show time. */
    public int showAt;

    /** poster. */
    public String poster;

    /** owner. */
    public UserInfo owner;

    /** title. */
    public String title;

    /** share url. */
    public String shareUrl;

    /** share link summary. */
    public String summary;

    /** followers count. */
    public int followCount;

    /** share count. */
    public int shareCount;

    /** 0/1. */
    public int followed;

    /**
     * 是否已经保存到服务器
     */
    public boolean pending = false;

    /**
     * poster rank
     */
    public int rank;

    /** While its card is being edited: the title, time and poster typed so far. */
    public boolean editing = false;
    public String tempTitle;
    public int tempTime;
    public String tempPicPath;
    /**
     * Constructor.
     *
     * @param jsonStr JSON string
     */
    public PredictionInfo(String jsonStr) {
        // On malformed text the catch leaves pid at 0 rather than the -1 that a missing key gives,
        // with poster, title and owner null.
        try {
            JSONObject obj = new JSONObject(jsonStr);
            // A missing pid reads as -1; missing times and counts read as 0.
            pid = obj.optInt("pid", -1);
            createdAt = obj.optInt("created_at", 0);
            updatedAt = obj.optInt("updated_at", 0);
            showAt = obj.optInt("show_at", 0);
            poster = obj.optString("poster", "");
            // The owner is taken as the nested object's JSON text and parsed again by UserInfo. A
            // missing key gives empty text, so UserInfo's own catch leaves its fields at their
            // defaults.
            owner = new UserInfo(obj.optString("owner"));
            title = obj.optString("title", "");
            followCount = obj.optInt("follow_count", 0);
            shareCount = obj.optInt("share_count", 0);
            followed = obj.optInt("followed", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor.
     *
     * @param obj JSON Object
     */
    public PredictionInfo(JSONObject obj) {
        // Takes an already parsed object, so there is no parse step that can fail.
        pid = obj.optInt("pid", -1);
        createdAt = obj.optInt("created_at", 0);
        updatedAt = obj.optInt("updated_at", 0);
        showAt = obj.optInt("show_at", 0);
        poster = obj.optString("poster", "");
        owner = new UserInfo(obj.optString("owner"));
        title = obj.optString("title", "");
        followCount = obj.optInt("follow_count", 0);
        shareCount = obj.optInt("share_count", 0);
        followed = obj.optInt("followed", 0);
    }

    /**
     * Logger out info.
     */
    private void logInfo() {
        Logger.info(TAG, "pid " + pid + "  createAt " + createdAt
                + " updateAt " + updatedAt + "  showAt " + showAt
                + "  poster  " + poster + "  title " + title
                + " followCount " + followCount  + " shareCount " + shareCount +  "  followed " + followed);
    }
}
