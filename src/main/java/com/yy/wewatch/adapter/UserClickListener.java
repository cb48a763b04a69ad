/*
 * Binds one UserInfo to a grid cell. On click it passes that user to the adapter's
 * UserSelectListener, read at click time, and does nothing when none is set.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.UserInfo;

final class UserClickListener implements View.OnClickListener {
    UserClickListener(UserGridAdapter adapter, UserInfo info) {
        this.adapter = adapter;
        this.user = info;
    }

    final UserGridAdapter adapter;
    final UserInfo user;

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onUserSelected(user);
        }
    }
}
