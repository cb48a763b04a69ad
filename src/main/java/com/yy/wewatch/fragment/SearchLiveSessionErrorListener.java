/*
 * Handles a Volley error for a live-session search. It logs the failure, has ApiErrorHandler show
 * the error with code -1, and then stops both the refresh and the load-more indicators of the
 * fragment's list.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;
import com.android.volley.Response;

final class SearchLiveSessionErrorListener implements Response.ErrorListener {
    final SearchFragment fragment;

    SearchLiveSessionErrorListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.info("WW", "searchLiveSession failed");
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
        fragment.mXListView.stopRefresh();
        fragment.mXListView.stopLoadMore();
    }
}
