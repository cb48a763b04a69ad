/*
 * On click, shows the login dialog when the current user's type is 1; otherwise it asks the owning
 * UserGridAdapter to follow the captured user id.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.LoginDialogHelper;

final class UnfollowClickListener implements View.OnClickListener {
    UnfollowClickListener(UserGridAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    final UserGridAdapter adapter;
    final long userId;

    @Override
    public final void onClick(View v) {
        if (DataManager.getInstance().getUser().type == 1) {
            LoginDialogHelper.showLoginDialog(adapter.context);
        } else {
            adapter.followUser(userId);
        }
    }
}
