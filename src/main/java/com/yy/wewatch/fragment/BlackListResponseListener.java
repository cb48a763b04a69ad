/*
 * Volley success callback for the blacklist request. It logs the reply and passes the JSON to the
 * fragment's handleBlackListResult, which reads the result and updates the screen.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class BlackListResponseListener implements Response.Listener<JSONObject> {
    final UserDetailFragment fragment;

    BlackListResponseListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    private void handleBlackListResponse(JSONObject response) {
        Logger.info("WW", "BlackListUser onResponse ");
        this.fragment.handleBlackListResult(response);
    }

    @Override
    public final void onResponse(JSONObject obj) {
        handleBlackListResponse(obj);
    }
}
