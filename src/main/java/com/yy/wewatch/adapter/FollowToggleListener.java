/*
 * On click, a user of type 1 is asked to log in through a dialog instead. Any other user sends a
 * follow request, and FollowResponseListener applies its result to the adapter.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.LoginDialogHelper;

final class FollowToggleListener implements View.OnClickListener {
    final RankListAdapter adapter;
    final long userId;

    FollowToggleListener(RankListAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public final void onClick(View view) {
        if (DataManager.getInstance().getUser().type == 1) {
            LoginDialogHelper.showLoginDialog(adapter.context);
        } else {
            ServerApi.followUser(userId, new FollowResponseListener(adapter));
        }
    }
}
