/*
 * Volley error callback that shows any unfollow failure through ApiErrorHandler.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports unfollow failures with code -1, leaving the row as it was.
 */
final class UserFollowUnfollowErrorListener implements Response.ErrorListener {
	final UserFollowAdapter adapter;

	UserFollowUnfollowErrorListener(UserFollowAdapter userfollowadapter) {
		super();
		adapter = userfollowadapter;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		// The VolleyError is passed along as the throwable, while the code stays fixed at -1.
		ApiErrorHandler.getInstance().showError(adapter.context, -1, volleyerror);
	}
}
