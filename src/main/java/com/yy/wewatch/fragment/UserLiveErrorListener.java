/*
 * Handles a Volley error for a UserDetailFragment live-session request. It logs the error text,
 * then shows it through ApiErrorHandler with code -1 for the fragment's activity.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;
import com.android.volley.Response;

final class UserLiveErrorListener implements Response.ErrorListener {
    final UserDetailFragment fragment;

    UserLiveErrorListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.info("WW", "getUserLive onFailed error " + error.toString());
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
}
