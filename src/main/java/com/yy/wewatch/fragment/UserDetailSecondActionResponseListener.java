/*
 * Handles a Volley success for a UserDetailFragment second action request. It forwards the JSON
 * response, the tab type captured at creation and the fixed value 2 to handleUserList, which the
 * first action calls with 1.
 */
package com.yy.wewatch.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

final class UserDetailSecondActionResponseListener implements Response.Listener<JSONObject> {
    final UserDetailFragment fragment;
    final int tabType;

    UserDetailSecondActionResponseListener(UserDetailFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    private void onSecondActionResponse(JSONObject response) {
        fragment.handleUserList(response, tabType, 2);
    }

    @Override
    public final void onResponse(JSONObject response) {
        onSecondActionResponse(response);
    }
}
