/*
 * Volley success callback for the activities request. It logs the reply, then hands the JSON to
 * the fragment's handleGetActivities together with the request code fixed when the listener was
 * built.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class ActivitiesResponseListener implements Response.Listener<JSONObject> {
    final ActivitiesFragment fragment;
    /**
     * Returned unchanged with the response, so the fragment can tell which kind of load this reply
     * answers.
     */
    final int requestCode;

    ActivitiesResponseListener(ActivitiesFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    private void handleActivitiesResponse(JSONObject response) {
        Logger.info("WW", "getActivities onSuccess");
        this.fragment.handleGetActivities(response, this.requestCode);
    }

    @Override
    public final void onResponse(JSONObject obj) {
        handleActivitiesResponse(obj);
    }
}
