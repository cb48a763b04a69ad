/*
 * Holds a location as four strings and converts it to and from JSON under the keys longitude,
 * latitude, altitude and desc. The values stay text and are never parsed as numbers.
 */
package com.yy.wewatch.data;

import android.util.Log;

import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location information
 *
 */
public final class LocationInfo {
    private static final String TAG = "WWBase_LocationInfo";
    /** longitude. */
    public String longitude;

    /** latitude. */
    public String latitude;

    /** altitude. */
    public String altitude;

    /** desc. */
    public String desc;

    /**
     * Constructor.
     */
    public LocationInfo() {
        // Every field starts empty rather than null.
        latitude = "";
        longitude = "";
        altitude = "";
        desc = "";
    }

    /**
     * Constructor.
     *
     * @param longi
     * @param lati
     * @param alti
     * @param descl
     */
    public LocationInfo(String longi, String lati, String alti, String descl) {
        longitude = longi;
        latitude = lati;
        altitude = alti;
        desc = descl;
    }

    /**
     * Constructor.
     *
     * @param obj JSON Object
     */
    public LocationInfo(JSONObject obj) {
        // Missing coordinates default to "0.0" and a missing desc to empty text, unlike the
        // no-argument constructor's empty strings.
        longitude = obj.optString("longitude", "0.0");
        latitude = obj.optString("latitude", "0.0");
        altitude = obj.optString("altitude", "0.0");
        desc = obj.optString("desc", "");
    }

    /**
     * Constructor.
     *
     * @param jsonStr JSON string
     */
    public LocationInfo(String jsonStr) {
        // If the text is not valid JSON, the catch leaves all four fields null.
        try {
            JSONObject obj = new JSONObject(jsonStr);
            longitude = obj.optString("longitude", "0.0");
            latitude = obj.optString("latitude", "0.0");
            altitude = obj.optString("altitude", "0.0");
            desc = obj.optString("desc", "");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("WW", "LocationInfo json init exception!");
        }
    }

    /**
     * Convert to JSON string.
     *
     * @return JSON string
     */
    public String toJsonString() {
        // Stays empty if building the object fails.
        String jsonStr = "";
        JSONObject obj;
        try {
            obj = new JSONObject();
            // org.json's put with a null value removes the key, so null fields, e.g. after a
            // failed string parse, are left out of the output.
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
            obj.put("altitude", altitude);
            obj.put("desc", desc);
            jsonStr = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Convert to JSON Object.
     *
     * @return JSON Object
     */
    public JSONObject toJsonObject() {
        JSONObject obj = null;
        try {
            // The same keys as toJsonString, but the object itself is returned instead of its
            // text.
            obj = new JSONObject();
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
            obj.put("altitude", altitude);
            obj.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Logger out the data.
     */
    public void logInfo() {
        Logger.info(TAG, "longitude " + longitude + " latitude " + latitude
                + " altitude " + altitude + " desc " + desc);
    }
}
