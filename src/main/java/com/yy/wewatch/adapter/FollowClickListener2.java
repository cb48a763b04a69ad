/*
 * Click handler that, when its view is tapped, asks the owning UserGridAdapter to unfollow the
 * user id captured at construction.
 */
package com.yy.wewatch.adapter;

import android.view.View;

final class FollowClickListener2 implements View.OnClickListener {
    FollowClickListener2(UserGridAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    final UserGridAdapter adapter;
    final long userId;

    @Override
    public final void onClick(View v) {
        adapter.unfollowUser(userId);
    }
}
