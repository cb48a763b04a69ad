package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.t;

import org.json.JSONObject;

/**
 * Logs the full user-live reply and passes it on with its tab type.
 */
final class UserLiveResponseListener implements t {
    final UserDetailFragment fragment;
    final int tabType;

    UserLiveResponseListener(UserDetailFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    private void onLiveResponse(JSONObject response) {
        Logger.info("WW", "getUserLive onSuccess response " + response);
        fragment.handleLiveResponse(response, tabType);
    }

    @Override
    public final void a(Object response) {
        onLiveResponse((JSONObject) response);
    }
}
