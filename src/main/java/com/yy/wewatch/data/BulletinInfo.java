/*
 * Holds one bulletin, with id, creation and update times and text content. It is read from JSON
 * with explicit defaults and written back by toJson under "sid", "created_at", "updated_at" and
 * "content".
 */
package com.yy.wewatch.data;

import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告数据
 **/
public final class BulletinInfo {

    /** 日志类型 */
    private static final String TAG = "WWBase_DataModel_Bulletin";
    private int sid;
    private int createdAt;
    private int updatedAt;
    public String content;

    /**
     * No try is needed because the opt calls do not throw. Missing keys default to 0 and "" here,
     * while the private text constructor defaults sid to -1.
     */
    public BulletinInfo(final JSONObject object) {

        this.sid = object.optInt("sid", 0);
        this.createdAt = object.optInt("created_at", 0);
        this.updatedAt = object.optInt("updated_at", 0);
        this.content = object.optString("content", "");
    }

    /**
     * If the text is not valid JSON the catch skips every assignment, so sid stays at the field
     * default 0, not -1, and content stays null.
     */
    private BulletinInfo(final String json) {

        try {
            final JSONObject object = new JSONObject(json);

            this.sid = object.optInt("sid", -1);
            this.createdAt = object.optInt("created_at", 0);
            this.updatedAt = object.optInt("updated_at", 0);
            this.content = object.optString("content", "");
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" if building the object fails, because json keeps its initial value.
     */
    public final String toJson() {
        String json = "";
        try {
            final JSONObject object = new JSONObject();

            object.put("sid", this.sid);
            object.put("created_at", this.createdAt);
            object.put("updated_at", this.updatedAt);
            object.put("content", this.content);
            json = object.toString();
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private int getSid() {
        return sid;
    }

    private int getCreatedAt() {
        return createdAt;
    }

    private int getUpdatedAt() {
        return updatedAt;
    }

    private String getContent() {
        return content;
    }

    private void logInfo() {
        Logger.info(TAG, "" + "sid " + this.sid + "  created_at " + this.createdAt + " updated_at " + this.updatedAt + "  content " + this.content);
    }

}
