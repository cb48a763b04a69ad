/*
 * Volley error callback for the activities request. It logs the failure, shows the error through
 * the shared ApiErrorHandler with code -1 and the Volley error, and stops both list spinners.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;
import com.android.volley.Response;

final class ActivitiesErrorListener implements Response.ErrorListener {
    final ActivitiesFragment fragment;

    ActivitiesErrorListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.info("WW", "getActivities onFailed");
        ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), -1, error);
        // Both spinners are stopped because this listener cannot tell whether a refresh or a
        // load-more failed.
        this.fragment.mXListView.stopRefresh();
        this.fragment.mXListView.stopLoadMore();
    }
}
