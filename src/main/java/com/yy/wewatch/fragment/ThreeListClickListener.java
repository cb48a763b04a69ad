/*
 * Handles clicks for a ThreeListFragment: back goes to the activity's onBackPressed, the search
 * icon calls showSearchFragment with the fragment's mode and the fragment itself, and any other
 * view is ignored.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class ThreeListClickListener implements View.OnClickListener {
    final ThreeListFragment fragment;

    ThreeListClickListener(ThreeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v == fragment.mBackBtn) {
            fragment.getActivity().onBackPressed();
        } else if (v == fragment.mActSearchImg) {
            fragment.showSearchFragment(fragment.mode, fragment);
        }
    }
}
