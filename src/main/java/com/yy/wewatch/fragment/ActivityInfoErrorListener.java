package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;
import com.yy.wwbase.volley.s;

/**
 * Volley error listener for activity info; it shows the error and still refreshes the list.
 */
final class ActivityInfoErrorListener implements s {
    final DiscoveryFragement fragment;

    ActivityInfoErrorListener(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(VolleyError error) {
        Logger.debug("WW", "getActivityByVolley onErrorResponse " + error.toString());
        ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), -1, error);
        // The list is refreshed even on failure, using the data it already holds.
        this.fragment.refreshListView();
    }
}
