/*
 * Handles the blacklist word response. On result_code 0 the words array is loaded into
 * BlackListWordCenter and, when the application instance exists, saved under "blacklistword"
 * stamped with the current time. Other codes and JSON errors are only logged.
 */
package com.yy.wewatch.custom.live;

import android.preference.PreferenceManager;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.custom.state.TimedWords;
import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BlackListWordCallback implements ResponseCallback {
    @Override
    public final void onSuccess(String responseBody) {
        Logger.debug("WW", "getBlackListWord success ");
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int result_code = jsonObject.optInt("result_code");
            String result_desc = jsonObject.optString("result_desc");
            if (result_code == 0) {
                // getJSONArray throws when words is missing, so in that case nothing is loaded or
                // cached.
                JSONArray words = jsonObject.getJSONArray("words");
                BlackListWordCenter.getInstance().load(words);
                String timedWords = new TimedWords(System.currentTimeMillis(), words).toJson();
                WeWatchApplication instance = WeWatchApplication.getInstance();
                if (instance != null) {
                    PreferenceManager.getDefaultSharedPreferences(instance).edit().putString("blacklistword", timedWords).apply();
                }
            } else {
                Logger.info("WW", "handleBlackListWord failed " + result_code + " " + result_desc);
            }
        } catch (JSONException e) {
            Logger.error("WW", "handleBlackListWord JSONException " + e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, String responseBody, Throwable error) {
        Logger.info("WW", "getBlackListWord fail callback " + responseBody);
    }
}
