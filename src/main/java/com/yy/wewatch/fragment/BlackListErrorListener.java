/*
 * Volley error callback for the blacklist request. It logs the error at error level and shows it
 * through the shared ApiErrorHandler with code -1, leaving the fragment's state untouched.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;
import com.android.volley.Response;

final class BlackListErrorListener implements Response.ErrorListener {
    final UserDetailFragment fragment;

    BlackListErrorListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Logger.error("WW", "BlackListUser onErrorResponse " + error.toString());
        ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), -1, error);
    }
}
