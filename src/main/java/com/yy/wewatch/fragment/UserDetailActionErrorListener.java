/*
 * Handles a Volley error for a UserDetailFragment action request by passing it, with the
 * fragment's activity and code -1, to ApiErrorHandler. No list or dialog state is changed.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.android.volley.VolleyError;
import com.android.volley.Response;

final class UserDetailActionErrorListener implements Response.ErrorListener {
    final UserDetailFragment fragment;

    UserDetailActionErrorListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
}
