/*
 * Switches a UserDetailFragment to tab 0: it notifies mListener.onTab first, then sets the
 * adapter's tab type to match.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class UserDetailTabClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    UserDetailTabClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.mListener.onTab(0);
        fragment.mAdapter.setTabType(0);
    }
}
