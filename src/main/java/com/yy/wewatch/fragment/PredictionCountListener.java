/*
 * Shows how many predictions the user has. The reply is parsed as JSON; on result code 0 the
 * predictions field is parsed as an array, and its length becomes the counter text.
 */
package com.yy.wewatch.fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class PredictionCountListener implements ResponseCallback {
    final MeFragment fragment;

    PredictionCountListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String rs) {
        try {
            JSONObject responseObj = new JSONObject(rs);
            // A missing result_code reads as -1, and any nonzero code leaves the counter
            // unchanged.
            int ret = responseObj.optInt("result_code", -1);
            if (ret == 0) {
                String countStr = responseObj.optString("predictions");
                // The field is read as a string and parsed again. A missing field gives an empty
                // string, which fails to parse and sets the counter to 0. An array of three
                // entries shows 3.
                JSONArray predictions = new JSONArray(countStr);
                fragment.mMyPredictionCounter.setText(String.valueOf(predictions.length()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.mMyPredictionCounter.setText("0");
        }
    }

    @Override
    public void onFailure(int code, String data, Throwable error) {
        ApiErrorHandler.getInstance().showError(fragment.getActivity(),
                -1,
                error);
        // A failed request also resets the counter to 0.
        fragment.mMyPredictionCounter.setText("0");
    }
}
