/*
 * Volley success callback for the discovery activity-info request. It logs the reply and passes
 * the JSON unchanged to the fragment's onGetActivityInfo, which does the parsing and display.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class ActivityInfoResponseListener implements Response.Listener<JSONObject> {
    final DiscoveryFragement fragment;

    ActivityInfoResponseListener(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    private void handleActivityInfoResponse(JSONObject activityResult) {
        Logger.debug("WW", "getActivityByVolley onResponse");
        this.fragment.onGetActivityInfo(activityResult);
    }

    @Override
    public final void onResponse(JSONObject obj) {
        handleActivityInfoResponse(obj);
    }
}
