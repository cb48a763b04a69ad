package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Load-more asks for page 0 and refresh for page 1, each after stopping the other indicator.
 */
final class ThreeListRefreshListener implements ItemActionListener {
    final ThreeListFragment fragment;

    ThreeListRefreshListener(ThreeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.mXListView.stopLoadMore();
        fragment.loadMembers(0);
    }

    @Override
    public final void onCancel() {
        fragment.mXListView.stopRefresh();
        fragment.loadMembers(1);
    }
}
