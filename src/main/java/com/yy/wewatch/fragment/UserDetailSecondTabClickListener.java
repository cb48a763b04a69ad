package com.yy.wewatch.fragment;

import android.view.View;

/**
 * Selects tab 1, telling the listener first and then the adapter.
 */
final class UserDetailSecondTabClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    UserDetailSecondTabClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mListener.onTabSelected(1);
        fragment.mAdapter.setCurrentTab(1);
    }
}
