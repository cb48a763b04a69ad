/*
 * Response callback whose success hands the body to OwnerView.onUnfollowResponse. Any failure
 * shows an error for the owner's context through the shared error handler with code -1.
 */
package com.yy.wewatch.custom.view.publishview;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class OwnerLoggerDebug implements ResponseCallback
{

    @Override
    public void onSuccess(String message) {
        owner.onUnfollowResponse(message);
    }

    @Override
    public void onFailure(int code, String message, Throwable throwable) {
        ApiErrorHandler.getInstance().showError(owner.getContext(), -1, throwable);
    }

    final OwnerView owner;
    OwnerLoggerDebug(OwnerView ownerview)
    {
        owner = ownerview;
    }
}
