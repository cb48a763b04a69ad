/*
 * Scroll listener for the user-detail list. It saves each tab's scroll position when scrolling
 * stops and shows or hides the floating tab bar while the list moves.
 */
package com.yy.wewatch.fragment;

import android.view.View;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final UserDetailFragment fragment;

    ListScrollListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
                // State 0 is idle. The first visible row is stored under the current tab so that
                // onTab can restore it with setSelection later.
                this.fragment.mListPosition[this.fragment.mTabIndex] = view.getFirstVisiblePosition();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The floating tab bar shows once two rows have scrolled off the top: firstVisibleItem 2
        // shows it, and 1 hides it.
        if (firstVisibleItem >= 2) {
            this.fragment.mSuspendedTab.setVisibility(View.VISIBLE);
        } else {
            this.fragment.mSuspendedTab.setVisibility(View.GONE);
        }
    }
}
