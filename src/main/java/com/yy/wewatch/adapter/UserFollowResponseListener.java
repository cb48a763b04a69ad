/*
 * Callback for a follow request. Failure shows error -1. Success parses the JSON reply and shows
 * result_code when it is nonzero. Otherwise it builds a UserInfo from the target field, puts it
 * into the adapter's users list at the first row with the same uid, and redraws that row only.
 */
package com.yy.wewatch.adapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

/**
 * Handles the follow reply and replaces the matching row's user with the server's target.
 */
final class UserFollowResponseListener implements ResponseCallback {

	final UserFollowAdapter adapter;

	UserFollowResponseListener(UserFollowAdapter userfollowadapter) {
		super();
		adapter = userfollowadapter;
	}

	@Override
	public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {
		// Network errors are always reported with code -1, whatever code the transport gave.
		ApiErrorHandler.getInstance().showError(adapter.context, -1, paramThrowable);
	}

	@Override
	public final void onSuccess(String result) {
		UserFollowAdapter adapter = this.adapter;
		try {
			JSONObject responsebody = new JSONObject(result);
			// optInt returns 0 when result_code is missing, so a reply without the field counts as
			// success.
			int result_code = responsebody.optInt("result_code");
			responsebody.optString("result_desc");
			// A nonzero code leaves the list and row unchanged.
			if (result_code != 0) {
				Logger.dumpFilteredStackTrace("WW",
						"follow user failed! already followed.");
				ApiErrorHandler.getInstance().showError(adapter.context, result_code,
						null);
				return;
			}
			Logger.dumpFilteredStackTrace("WW",
					(new StringBuilder()).append(
							"follow user successfully!").append(result)
							.toString());
			// The row is replaced by the server's user object, so the new relation comes from the
			// server and not from local guessing.
			UserInfo userInfo = new UserInfo(responsebody.optString("target"));
			// Only the first matching uid is updated; a reply for a user not in the list does
			// nothing.
			for (int i = 0; i < adapter.users.size(); i++) {
				// target was read with optString, so a missing field gives UserInfo an empty
				// string; the loop compares that user's uid with each row's uid.
				if (adapter.users.get(i).uid == userInfo.uid) {
					adapter.users.set(i, userInfo);
					// notifyItemChanged redraws row i alone, not the whole list.
					adapter.notifyItemChanged(i);
					return;
				}
			}
			return;
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			Logger.error(
					"WW",
					(new StringBuilder())
							.append("FollowUser responsebody json unmarshall exception ")
							.append(jsonexception.toString()).toString());
		}
	}
}
