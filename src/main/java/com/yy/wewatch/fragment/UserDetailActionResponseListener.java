/*
 * Handles a Volley success for a UserDetailFragment action request. It forwards the JSON response,
 * the tab type captured at creation and the fixed value 1 to handleUserList; the second-action
 * listener passes 2 instead.
 */
package com.yy.wewatch.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

final class UserDetailActionResponseListener implements Response.Listener<JSONObject> {
    final UserDetailFragment fragment;
    final int tabType;

    UserDetailActionResponseListener(UserDetailFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    private void onActionResponse(JSONObject response) {
        fragment.handleUserList(response, tabType, 1);
    }

    @Override
    public final void onResponse(JSONObject response) {
        onActionResponse(response);
    }
}
