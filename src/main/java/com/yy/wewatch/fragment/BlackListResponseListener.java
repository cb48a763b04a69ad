package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.t;

import org.json.JSONObject;

/**
 * Volley success listener for blacklist requests; it passes the JSON reply to the fragment.
 */
final class BlackListResponseListener implements t {
    final UserDetailFragment fragment;

    BlackListResponseListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    private void handleBlackListResponse(JSONObject response) {
        Logger.info("WW", "BlackListUser onResponse ");
        this.fragment.handleBlackListResult(response);
    }

    @Override
    public final void a(Object obj) {
        // The cast assumes the request was built to return a JSONObject.
        handleBlackListResponse((JSONObject) obj);
    }
}
