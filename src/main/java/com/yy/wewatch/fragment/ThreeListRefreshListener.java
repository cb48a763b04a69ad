package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Refresh asks for mode 0 and load-more for mode 1, each after stopping the other indicator.
 */
final class ThreeListRefreshListener implements ItemActionListener {
    final ThreeListFragment fragment;

    ThreeListRefreshListener(ThreeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.mXListView.stopLoadMore();
        fragment.loadMembers(0);
    }

    @Override
    public final void onLoadMore() {
        fragment.mXListView.stopRefresh();
        fragment.loadMembers(1);
    }
}
