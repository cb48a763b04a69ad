/*
 * Receives the JSON result of an unfollow request from Volley, logs it, and hands it to
 * RankListAdapter.access$2100 together with the adapter this listener was created for.
 */
package com.yy.wewatch.adapter;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

final class UnfollowResponseListener implements Response.Listener<JSONObject> {
    final RankListAdapter adapter;

    UnfollowResponseListener(RankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResponse(JSONObject response) {
        JSONObject json = response;
        handleUnfollowResponse(json);
    }

    private void handleUnfollowResponse(JSONObject json) {
        Logger.info("WW", "onUnFollowUser onResponse " + json);
        RankListAdapter.access$2100(this.adapter, json);
    }
}
