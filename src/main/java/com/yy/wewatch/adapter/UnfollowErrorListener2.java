/*
 * Volley error callback for the request sent by UserGridAdapter.unfollowUser; it reports the
 * VolleyError through ApiErrorHandler with code -1, against the adapter's context.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UnfollowErrorListener2 implements Response.ErrorListener {
    UnfollowErrorListener2(UserGridAdapter adapter) {
        this.adapter = adapter;
    }

    final UserGridAdapter adapter;

    @Override
    public final void onErrorResponse(VolleyError volleyerror) {
        ApiErrorHandler.getInstance().showError(adapter.context, -1, volleyerror);
    }
}
