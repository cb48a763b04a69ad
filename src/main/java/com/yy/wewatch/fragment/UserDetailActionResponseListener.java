package com.yy.wewatch.fragment;

import com.yy.wwbase.volley.t;

import org.json.JSONObject;

/**
 * Passes a first-action reply to the fragment, marked with action 1.
 */
final class UserDetailActionResponseListener implements t {
    final UserDetailFragment fragment;
    final int tabType;

    UserDetailActionResponseListener(UserDetailFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    private void onActionResponse(JSONObject response) {
        fragment.handleActionResponse(response, tabType, 1);
    }

    @Override
    public final void a(Object response) {
        onActionResponse((JSONObject) response);
    }
}
