package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;
import com.yy.wwbase.volley.s;

/**
 * Volley error listener for blacklist requests; it logs the error and shows it with code -1.
 */
final class BlackListErrorListener implements s {
    final UserDetailFragment fragment;

    BlackListErrorListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(VolleyError error) {
        Logger.error("WW", "BlackListUser onErrorResponse " + error.toString());
        ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), -1, error);
    }
}
