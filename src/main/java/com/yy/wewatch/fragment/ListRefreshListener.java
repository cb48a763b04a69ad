/*
 * Tab indices 0, 1 and 2 map to sessions, follows and fans; any other index loads nothing.
 * onRefresh is empty, so pull-to-refresh starts no load through this listener.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Load-more handler: stops the refresh spinner and loads more of the current tab's list with
 * mode 1.
 */
final class ListRefreshListener implements ItemActionListener {
    final UserDetailFragment fragment;

    ListRefreshListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.mXListView.stopRefresh();
        switch (this.fragment.mTabIndex) {
            case 0:
                this.fragment.loadSessions(1);
                return;
            case 1:
                this.fragment.loadFollowsList(1);
                return;
            case 2:
                this.fragment.loadFansList(1);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRefresh() {
    }
}
