/*
 * Handles a Volley success for a UserDetailFragment user-info request by logging the event and
 * passing the JSON response unchanged to the fragment's handleUserInfo.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class UserInfoResponseListener implements Response.Listener<JSONObject> {
    final UserDetailFragment fragment;

    UserInfoResponseListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    private void onUserInfoResponse(JSONObject response) {
        Logger.info("WW", "getUserInfo onResponse ");
        fragment.handleUserInfo(response);
    }

    @Override
    public final void onResponse(JSONObject response) {
        onUserInfoResponse(response);
    }
}
