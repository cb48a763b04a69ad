/*
 * Maps an advertisement record between JSON and public fields. The public constructor reads an
 * already parsed JSONObject, while the private text constructor and the private toJson handle the
 * string form. Both directions use the same keys, such as "adid" and "image_url", and absent keys
 * give 0 for numbers and "" for text.
 */
package com.yy.wewatch.data;

import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据
 **/
public final class AdvertiseInfo {

    /** 日志类型 */
    private static final String TAG = "AdvertiseInfo";

    public long adId;
    public String title;
    public String imageUrl;
    public String linkUrl;
    public int position;
    public int effectAt;
    public int expiredAt;

    /**
     * Parses the text form; text that is not valid JSON is logged and leaves every field at its
     * Java default, 0 or null.
     */
    private AdvertiseInfo(final String json) {

        try {
            final JSONObject object = new JSONObject(json);

            this.adId = object.optLong("adid");
            this.title = object.optString("title");
            this.imageUrl = object.optString("image_url");
            this.linkUrl = object.optString("link_url");
            this.position = object.optInt("position");
            this.effectAt = object.optInt("effect_at");
            this.expiredAt = object.optInt("expired_at");
        } catch (final JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "LiveSessionInfo json init exception!");
        }
    }

    /**
     * Catches any Exception, so a null object is logged rather than thrown and the fields stay 0
     * or null.
     */
    public AdvertiseInfo(final JSONObject object) {

        try {


            this.adId = object.optLong("adid");
            this.title = object.optString("title");
            this.imageUrl = object.optString("image_url");
            this.linkUrl = object.optString("link_url");
            this.position = object.optInt("position");
            this.effectAt = object.optInt("effect_at");
            this.expiredAt = object.optInt("expired_at");
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "LiveSessionInfo json init exception!");
        }
    }

    /**
     * Writes the same keys the constructors read; on JSONException json keeps its initial value,
     * so "" is returned.
     */
    private String toJson() {
        String json = "";
        try {
            final JSONObject object = new JSONObject();

            object.put("adid", this.adId);
            object.put("title", this.title);
            object.put("image_url", this.imageUrl);
            object.put("link_url", this.linkUrl);
            object.put("position", this.position);
            object.put("effect_at", this.effectAt);
            object.put("expired_at", this.expiredAt);
            json = object.toString();
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void logInfo() {
        Logger.info(TAG, " " + "adid " + this.adId + " title " + this.title + " image_url " + this.imageUrl + " link_url " + this.linkUrl + " position " + this.position + " effect_at " + this.effectAt + " expired_at " + this.expiredAt);
    }

}
