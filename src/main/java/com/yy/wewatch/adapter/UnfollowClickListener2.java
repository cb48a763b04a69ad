/*
 * Tap handler for FollowUserAdapter rows that sends an unfollow request for its bound uid, routing
 * the reply and errors to that adapter's unfollow listeners; no login check is made.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.api.ServerApi;

final class UnfollowClickListener2
implements View.OnClickListener
{
final FollowUserAdapter adapter;
final long userId;

UnfollowClickListener2(FollowUserAdapter paramFollowUserAdapter, long paramLong)
{
this.adapter = paramFollowUserAdapter;
this.userId = paramLong;
}

public final void onClick(View paramView)
{
ServerApi.unfollowUserRequest(this.userId, new FollowListUnfollowListener(this.adapter), new FollowListUnfollowErrorListener(this.adapter));
}
}
