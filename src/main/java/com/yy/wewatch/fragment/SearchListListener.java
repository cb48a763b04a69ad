package com.yy.wewatch.fragment;

import com.yy.wewatch.custom.view.ItemActionListener;

/**
 * Callbacks from the search list view; onRefresh ends a load-more, onLoadMore ends a refresh and
 * reruns the search for the current tab.
 */
final class SearchListListener implements ItemActionListener {
    final SearchFragment fragment;

    SearchListListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.mXListView.stopLoadMore();
    }

    @Override
    public final void onLoadMore() {
        fragment.mXListView.stopRefresh();
        // Tabs other than 1000 and 1001 only stop the refresh and issue no request.
        if (fragment.mCurrTab == 1000) {
            fragment.searchUsers(fragment.mSearchContent, SearchFragment.REFRESH_OFFSET);
        } else if (fragment.mCurrTab == 1001) {
            fragment.searchLiveSessions(fragment.mSearchContent, SearchFragment.REFRESH_OFFSET);
        }

    }
}
