package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Pull-to-refresh reloads activities with mode 0; load more fetches with mode 1, each after
 * stopping the other spinner.
 */
final class ActivitiesLoadListener implements ItemActionListener {
    final ActivitiesFragment fragment;

    ActivitiesLoadListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore() {
        this.fragment.mXListView.stopRefresh();
        this.fragment.loadActivities(1);
    }

    @Override
    public final void onRefresh() {
        this.fragment.mXListView.stopLoadMore();
        this.fragment.loadActivities(0);
    }
}
