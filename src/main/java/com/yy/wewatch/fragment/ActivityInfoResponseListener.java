package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.t;

import org.json.JSONObject;

/**
 * Volley success listener for activity info; it passes the JSON reply to the discovery page.
 */
final class ActivityInfoResponseListener implements t {
    final DiscoveryFragement fragment;

    ActivityInfoResponseListener(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    private void handleActivityInfoResponse(JSONObject activityResult) {
        Logger.debug("WW", "getActivityByVolley onResponse");
        this.fragment.onGetActivityInfo(activityResult);
    }

    @Override
    public final void a(Object obj) {
        handleActivityInfoResponse((JSONObject) obj);
    }
}
