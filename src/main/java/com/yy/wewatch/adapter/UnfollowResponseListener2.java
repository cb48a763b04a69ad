/*
 * Volley success callback for the request sent by UserGridAdapter.unfollowUser. It logs the JSON
 * reply and passes it on to onUnfollowResponse, which checks result_code and updates the list.
 */
package com.yy.wewatch.adapter;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class UnfollowResponseListener2 implements Response.Listener<JSONObject> {
    UnfollowResponseListener2(UserGridAdapter adapter) {
        this.adapter = adapter;
    }

    final UserGridAdapter adapter;

    @Override
    public final void onResponse(JSONObject jsonobject) {
        JSONObject jSONObject = jsonobject;
        Logger.info("WW", "onUnFollowUser onResponse " + jSONObject);
        adapter.onUnfollowResponse(jSONObject);
    }

    private void logUnfollowResponse(JSONObject jsonobject) {
        Logger.info("WW", "onUnFollowUser onResponse " + jsonobject);
        adapter.onUnfollowResponse(jsonobject);
    }
}
