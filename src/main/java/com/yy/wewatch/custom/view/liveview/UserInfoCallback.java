/*
 * Receives the reply to the user info request. Success logs and passes the raw body to the
 * LiveView's handleUserInfoResponse; failure logs and shows an error for the thrown cause through
 * the shared error handler.
 */
package com.yy.wewatch.custom.view.liveview;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class UserInfoCallback implements ResponseCallback {
    final LiveView liveView;

    UserInfoCallback(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onSuccess(String s) {
        Logger.info("WW", "getUserInfo onSuccess ");
        liveView.handleUserInfoResponse(s);
    }

    @Override
    public final void onFailure(int i, String s, Throwable throwable) {
        Logger.info("WW", "getUserInfo onFailed ");
        // -1 is passed instead of the failure's own code i.
        ApiErrorHandler.getInstance().showError(liveView.getContext(), -1, throwable);
    }
}
