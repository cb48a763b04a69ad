/*
 * Click handler that switches to tab 2 through the fragment's listener, then sets the adapter to
 * tab type 2.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    TabClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.mListener.onTab(2);
        this.fragment.mAdapter.setTabType(2);
    }
}
