/*
 * Volley success callback for an unfollow: it logs the JSON reply and then hands it to the
 * adapter's handleUnfollowResponse.
 */
package com.yy.wewatch.adapter;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

/**
 * Passes the unfollow reply to the adapter, which updates the matching row.
 */
final class UserFollowUnfollowResponseListener implements Response.Listener<JSONObject> {
	final UserFollowAdapter adapter;

	UserFollowUnfollowResponseListener(UserFollowAdapter userfollowadapter) {
		super();
		adapter = userfollowadapter;
	}

	private void handleResponse(JSONObject opJSONObject) {
		// The whole reply is logged before the adapter sees it.
		Logger.dumpFilteredStackTrace("WW",
				(new StringBuilder()).append("onUnFollowUser onResponse ")
						.append(opJSONObject).toString());
		adapter.handleUnfollowResponse(opJSONObject);
	}

	@Override
	public final void onResponse(JSONObject opObject) {
		// Assumes the response object is a JSONObject; any other type throws ClassCastException.
		JSONObject opJSONObject = opObject;
		// All logic for updating the row lives in the adapter; this class only forwards the reply.
		handleResponse(opJSONObject);
	}
}
