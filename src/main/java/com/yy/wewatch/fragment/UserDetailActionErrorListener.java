package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.volley.VolleyError;
import com.yy.wwbase.volley.s;

/**
 * Shows the error for a failed first action.
 */
final class UserDetailActionErrorListener implements s {
    final UserDetailFragment fragment;

    UserDetailActionErrorListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(VolleyError error) {
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
}
