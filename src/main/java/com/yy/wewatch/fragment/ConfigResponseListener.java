/*
 * Routes the outcome of a user-info request: on success the raw response string goes to the
 * fragment, and on failure the error goes to the shared error handler.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class ConfigResponseListener implements ResponseCallback {
    final MeFragment fragment;

    ConfigResponseListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        fragment.handleUserInfoResponse(result);
    }

    @Override
    public void onFailure(int code, String data, Throwable error) {
        // The status code and body are dropped; only the throwable is shown, with code -1.
        ApiErrorHandler.getInstance().showError(fragment.getActivity(),
                -1,
                error);
    }
}
