package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;
import com.yy.wwbase.volley.s;

/**
 * On a failed live-session search, shows the error and ends both refresh and load-more so the list
 * does not stay spinning.
 */
final class SearchLiveSessionErrorListener implements s {
    final SearchFragment fragment;

    SearchLiveSessionErrorListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(VolleyError error) {
        Logger.info("WW", "searchLiveSession failed");
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
        fragment.mXListView.stopRefresh();
        fragment.mXListView.stopLoadMore();
    }
}
