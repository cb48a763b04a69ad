/*
 * Callback for the verify-code submission. A successful body goes to the fragment's
 * handleVerifyCodeResponse, and a failure is shown through the shared ApiErrorHandler with code -1
 * and the throwable.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class VerifyCodeCallback implements ResponseCallback {
    final VerifyFragment fragment;

    VerifyCodeCallback(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        this.fragment.handleVerifyCodeResponse(response);
    }

    @Override
    public final void onFailure(int urlId, String url, Throwable t) {
        ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), -1, t);
    }
}
