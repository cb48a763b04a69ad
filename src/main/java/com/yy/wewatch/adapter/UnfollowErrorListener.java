/*
 * Reports a failed Volley unfollow request through ApiErrorHandler, using -1 as the code and
 * passing the VolleyError as the cause.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UnfollowErrorListener implements Response.ErrorListener {
    final RankListAdapter adapter;

    UnfollowErrorListener(RankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onErrorResponse(VolleyError exception) {
        ApiErrorHandler.getInstance().showError(adapter.context, -1, exception);
    }
}
