/*
 * Receives the config response, parses the nested config JSON and writes each notification flag
 * and the notify method into DataManager settings, also persisting the method via AppPreferences.
 * A nonzero result_code leaves settings untouched and JSON errors are logged. Transport failures
 * show an error through ApiErrorHandler with code -1.
 */
package com.yy.wewatch.custom.live;

import android.content.Context;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.AppPreferences;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigCallback implements ResponseCallback {

    @Override
    public final void onSuccess(String responseBody) {
        try {
            String str = responseBody;
            JSONObject jsonObject = new JSONObject(str);
            int result_code = jsonObject.optInt("result_code");
            // optInt gives 0 when result_code is missing, which counts as success here.
            if (result_code == 0) {
                JSONObject config = new JSONObject(jsonObject.optString("config"));
                // Each flag is true only for the exact value 1; e.g. 0, 2 or a missing key all
                // give false.
                boolean recv_notify = config.optInt("recv_live_notify") == 1;
                DataManager.getInstance().getSettings().setRecvLiveNotify(recv_notify);
                boolean no_pushed = config.optInt("notify_be_followed") == 1;
                DataManager.getInstance().getSettings().setNotifyBeFollowed(no_pushed);
                boolean no_prediction = config.optInt("notify_prediction_ontime") == 1;
                DataManager.getInstance().getSettings().setNotifyPredictionOnTime(no_prediction);
                boolean no_disturb = config.optInt("do_not_disturb") == 1;
                DataManager.getInstance().getSettings().setDoNotDisturb(no_disturb);
                boolean no_ranking = config.optInt("notify_ranking") == 1;
                DataManager.getInstance().getSettings().setNotifyRanking(no_ranking);

                int notify_method = config.optInt("notify_method");
                DataManager.getInstance().getSettings().setNotifyMethod(notify_method);

                int code = config.optInt("notify_method");

                // Only JSONException is caught, so this line needs WeWatchApplication to exist.
                Context mContext = WeWatchApplication.getInstance().getApplicationContext();
                AppPreferences.saveNotificationMode(mContext, code);
            }
        } catch (JSONException e) {
            Logger.error("WW", "parseConfig JSON unmarshall exception " + e.toString());
        }
        // Logged after parsing, whether or not the parse succeeded.
        Logger.info("WW", "getConfig success " + responseBody);
    }

    @Override
    public final void onFailure(int statusCode, String responseBody, Throwable error) {
        ApiErrorHandler.getInstance().showError(WeWatchApplication.getInstance(), -1, error);
    }
}
