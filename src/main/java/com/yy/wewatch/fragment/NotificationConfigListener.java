/*
 * Handles the reply to the notification-settings upload. On success it logs the raw reply and
 * passes it to the fragment; on failure it shows the error through the shared handler with code
 * -1.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class NotificationConfigListener implements ResponseCallback {
    final NotificationFragment fragment;

    NotificationConfigListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        Logger.info("WW", "updateConfig Success " + result);
        fragment.handleConfigResponse(result);
    }

    @Override
    public void onFailure(int errorCode, String res, java.lang.Throwable e) {
        // The error code and response body are not used.
        ApiErrorHandler.getInstance().showError(fragment.getActivity(),
                -1,
                e);
    }
}
