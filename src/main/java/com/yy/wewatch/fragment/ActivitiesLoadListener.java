package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Pull-to-refresh reloads activities with mode 1; load more fetches with mode 0, each after
 * stopping its spinner.
 */
final class ActivitiesLoadListener implements ItemActionListener {
    final ActivitiesFragment fragment;

    ActivitiesLoadListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        this.fragment.mXListView.stopRefresh();
        this.fragment.loadActivities(1);
    }

    @Override
    public final void onConfirm() {
        this.fragment.mXListView.stopLoadMore();
        this.fragment.loadActivities(0);
    }
}
