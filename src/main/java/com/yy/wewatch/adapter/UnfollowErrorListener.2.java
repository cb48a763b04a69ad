package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.volley.ErrorListener;
import com.yy.wwbase.volley.VolleyError;

/**
 * Reports unfollow failures with code -1, leaving the row as it was.
 */
final class UnfollowErrorListener implements ErrorListener {
	final UserFollowAdapter adapter;

	UnfollowErrorListener(UserFollowAdapter userfollowadapter) {
		super();
		adapter = userfollowadapter;
	}

	@Override
	public final void onError(VolleyError volleyerror) {
		ApiErrorHandler.getInstance().showError(adapter.context, -1, volleyerror);
	}
}
