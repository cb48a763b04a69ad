/*
 * Receives the reply to the request sent by UserGridAdapter.followUser. A successful raw response
 * body goes to onFollowResponse for parsing, and a failure is shown through ApiErrorHandler.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class FollowResponseListener2 implements ResponseCallback {
    FollowResponseListener2(UserGridAdapter adapter) {
        this.adapter = adapter;
    }

    final UserGridAdapter adapter;

    @Override
    public final void onSuccess(String string) {
        adapter.onFollowResponse(string);
    }

    @Override
    public final void onFailure(int code, String string, Throwable t) {
        // Ignores the callback's own code and string, and reports -1 together with the throwable.
        ApiErrorHandler.getInstance().showError(adapter.context, -1, t);
    }
}
