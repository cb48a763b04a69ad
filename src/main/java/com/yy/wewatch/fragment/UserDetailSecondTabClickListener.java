/*
 * Switches a UserDetailFragment to tab 1: it notifies mListener.onTab first, then sets the
 * adapter's tab type to match.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class UserDetailSecondTabClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    UserDetailSecondTabClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mListener.onTab(1);
        fragment.mAdapter.setTabType(1);
    }
}
