package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Pull-to-refresh handler: stops the refresh spinner and reloads the list of the current tab with
 * mode 1.
 */
final class ListRefreshListener implements ItemActionListener {
    final UserDetailFragment fragment;

    ListRefreshListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        this.fragment.mXListView.stopRefresh();
        // Tabs 0, 1 and 2 are sessions, follows and fans; any other index does nothing.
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
    public final void onConfirm() {
    }
}
