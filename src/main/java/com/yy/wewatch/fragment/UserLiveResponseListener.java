/*
 * Handles a Volley success for a UserDetailFragment live-session request. It logs the full
 * response, then passes it with the tab type captured at creation to the fragment's
 * handleSessions.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class UserLiveResponseListener implements Response.Listener<JSONObject> {
    final UserDetailFragment fragment;
    final int tabType;

    UserLiveResponseListener(UserDetailFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    private void onLiveResponse(JSONObject response) {
        Logger.info("WW", "getUserLive onSuccess response " + response);
        fragment.handleSessions(response, tabType);
    }

    @Override
    public final void onResponse(JSONObject response) {
        onLiveResponse(response);
    }
}
