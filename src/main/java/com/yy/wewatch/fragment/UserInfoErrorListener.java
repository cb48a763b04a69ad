package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;
import com.yy.wwbase.volley.s;

/**
 * Logs the user-info failure and shows the error.
 */
final class UserInfoErrorListener implements s {
    final UserDetailFragment fragment;

    UserInfoErrorListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(VolleyError error) {
        Logger.info("WW", "getUserInfo onFailed error " + error.toString());
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
}
