/*
 * On click, sends an unfollow request for the user id fixed at construction. Success and Volley
 * errors go to listeners bound to the same adapter.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.api.ServerApi;

final class FollowClickListener implements View.OnClickListener {
    final RankListAdapter adapter;
    final long userId;

    FollowClickListener(RankListAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(View view) {
        ServerApi.unfollowUserRequest(userId, new UnfollowResponseListener(adapter), new UnfollowErrorListener(adapter));
    }
}
