/*
 * Handles the server reply for the advance-notice version. When result_code is 0 it reads
 * version_stamp, defaulting to 0, and hands it to the DataManager singleton. It also stores the
 * value through AppPreferences and, when the controller's context is set, in the default shared
 * preferences under currentAdvanceNoticeVersion. A missing result_code counts as -1 and is
 * ignored, and malformed JSON is only printed.
 */
package com.yy.wewatch.custom.live;

import android.content.Context;
import android.preference.PreferenceManager;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wwbase.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class AdvanceNoticeVersionCallback implements ResponseCallback {

    final PredictionManager predictionController;

    /**
     * Keeps the controller only to reach its context when the reply arrives.
     */
    AdvanceNoticeVersionCallback(PredictionManager predictionController) {
        this.predictionController = predictionController;
    }

    @Override
    public final void onSuccess(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.optInt("result_code", -1) == 0) {
                int version = json.optInt("version_stamp", 0);
                DataManager.getInstance().setPageIndex(version);
                DataManager.getInstance().setTotalCount(version);
                AppPreferences.saveCurrentAdvanceNoticeVersion(predictionController.context, version);
                Context context = predictionController.context;
                if (context != null) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putInt("currentAdvanceNoticeVersion", version).apply();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(int statusCode, String headers, Throwable throwable) {
        return;
    }

}
