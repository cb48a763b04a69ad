/*
 * Maps an activity record between JSON and public fields plus a list of LiveSessionInfo built from
 * the "sessions" array, accepting either JSON text or a parsed JSONObject, and writes it back with
 * toJson under the same keys. Missing scalar keys take the opt defaults of "" and 0, and a parse
 * error is logged and leaves whatever was set before it.
 */
package com.yy.wewatch.data;

import com.yy.wwbase.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动数据
 **/
public final class ActivityInfo {

    /** 日志类型 */
    private static final String TAG = "ActivityInfo";

    public String title;
    public int startAt;
    public int endedAt;
    public long aid;
    public ArrayList<LiveSessionInfo> sessions;

    public ActivityInfo(final String json) {
        // The list is created before parsing so it is non-null even when the JSON is bad, which
        // the loop in toJson and the size call in logInfo depend on.
        sessions = new ArrayList<>();
        try {
            final JSONObject object = new JSONObject(json);

            this.title = object.optString("title");
            this.startAt = object.optInt("start_at");
            this.endedAt = object.optInt("ended_at");
            this.aid = object.optLong("aid");
            // This local shadows the sessions field, so appends go to this.sessions. optJSONArray
            // gives null when the key is missing or is not an array, and the list then stays
            // empty.
            final JSONArray sessions = object.optJSONArray("sessions");
            if (sessions == null) {

            } else {

                final int count = sessions.length();
                for (int i = 0; i < count; i++) {
                    // getJSONObject throws if an element is not an object; the catch then ends
                    // parsing, keeping only the sessions added before that element.
                    final JSONObject elem = sessions.getJSONObject(i);
                    final LiveSessionInfo info = new LiveSessionInfo(elem);
                    this.sessions.add(info);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "LiveSessionInfo json init exception!");
        }
    }

    /**
     * Catches any Exception rather than only JSONException, so a null object is logged instead of
     * thrown, leaving title null and the numbers at 0.
     */
    public ActivityInfo(final JSONObject object) {
        sessions = new ArrayList<>();
        try {

            this.title = object.optString("title");
            this.startAt = object.optInt("start_at");
            this.endedAt = object.optInt("ended_at");
            this.aid = object.optLong("aid");
            final JSONArray sessions = object.optJSONArray("sessions");
            if (sessions == null) {

            } else {

                final int count = sessions.length();
                for (int i = 0; i < count; i++) {
                    final JSONObject elem = sessions.getJSONObject(i);
                    final LiveSessionInfo info = new LiveSessionInfo(elem);
                    this.sessions.add(info);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "LiveSessionInfo json init exception!");
        }
    }

    public final String toJson() {
        String json = "";
        try {
            final JSONObject object = new JSONObject();

            object.put("title", this.title);
            object.put("start_at", this.startAt);
            object.put("ended_at", this.endedAt);
            object.put("aid", this.aid);

            final JSONArray sessions = new JSONArray();
            for (final LiveSessionInfo info : this.sessions) {

                // Each session's text is parsed back into a JSONObject so it nests as an object,
                // not a quoted string. If a session's toJson returns "", this parse throws and the
                // whole method returns "". json is only scratch here until the final toString.
                json = info.toJson();
                final JSONObject elem = new JSONObject(json);
                sessions.put(elem);
            }
            object.put("sessions", sessions);
            json = object.toString();
        } catch (final JSONException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    private void logInfo() {
        Logger.info(TAG, " " + "title " + this.title + " start_at " + this.startAt + " ended_at " + this.endedAt + " aid " + this.aid + " sessions " + this.sessions.size());
    }

}
