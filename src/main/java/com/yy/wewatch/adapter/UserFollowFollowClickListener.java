/*
 * Click handler bound to one uid: guests get the login dialog, and anyone else sends a follow
 * request whose reply goes to a UserFollowResponseListener for the same adapter.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.LoginDialogHelper;

/**
 * Sends a follow request for one uid, or asks the user to log in first.
 */
final class UserFollowFollowClickListener implements android.view.View.OnClickListener {

	final UserFollowAdapter adapter;
	final long userId;

	UserFollowFollowClickListener(UserFollowAdapter userfollowadapter, long l) {
		super();
		adapter = userfollowadapter;
		userId = l;
	}

	@Override
	public final void onClick(View view) {
		// Users of type 1 have to log in before following.
		if (DataManager.getInstance().getUser().type == 1) {
			LoginDialogHelper.showLoginDialog(adapter.context);
		}	else {
			UserFollowAdapter adapter = this.adapter;
			// The row is not changed here; it changes only when the reply arrives.
			ServerApi.followUser(userId, new UserFollowResponseListener(adapter));
		}
	}
}
