/*
 * Volley error callback for the discovery activity-info request. It logs the error text, shows the
 * error through the shared ApiErrorHandler with code -1, and then calls the fragment's
 * refreshListView even though the request failed.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;
import com.android.volley.Response;

final class ActivityInfoErrorListener implements Response.ErrorListener {
    final DiscoveryFragement fragment;

    ActivityInfoErrorListener(DiscoveryFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.debug("WW", "getActivityByVolley onErrorResponse " + error.toString());
        ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), -1, error);
        this.fragment.refreshListView();
    }
}
