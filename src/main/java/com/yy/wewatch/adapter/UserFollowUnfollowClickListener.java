/*
 * Click handler bound to one uid; it sends the unfollow request with separate reply and error
 * listeners, both tied to the same adapter.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.api.ServerApi;

/**
 * Sends an unfollow request for one uid; the row is updated only after the server replies.
 */
final class UserFollowUnfollowClickListener implements android.view.View.OnClickListener {

	final UserFollowAdapter adapter;
	final long userId;

	UserFollowUnfollowClickListener(UserFollowAdapter userfollowadapter, long l) {
		super();
		adapter = userfollowadapter;
		userId = l;
	}

	@Override
	public final void onClick(View view) {
		UserFollowAdapter adapter = this.adapter;
		// The response listener receives the JSON body and the error listener receives any
		// failure; exactly one of them answers.
		ServerApi.unfollowUserRequest(userId, new UserFollowUnfollowResponseListener(adapter), new UserFollowUnfollowErrorListener(adapter));
	}
}
