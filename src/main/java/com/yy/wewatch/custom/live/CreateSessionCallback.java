/*
 * Turns the create-room response into one onCreateLiveRoom call on the PublishController callback.
 * It passes 0 after the session info is applied, and -1 on a nonzero result_code, on any exception
 * while handling, or on a transport failure. Nonzero result codes and transport failures also go
 * to ApiErrorHandler with the controller's context.
 */
package com.yy.wewatch.custom.live;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * CreateSessionCallback callback
 *
 */
final class CreateSessionCallback implements ResponseCallback {

    /**
     * The controller's callback and context are read when the response arrives, so a callback set
     * or cleared after the request is the one used.
     */
    final PublishController publishController;

    CreateSessionCallback(final PublishController controller) {
        publishController = controller;
    }

    /**
     * onSuccess
     * @param responseBody response
     */
    @Override
    public void onSuccess(final String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int result = jsonObject.optInt("result_code");
            if (result == 0) {
                Logger.info("WW", "onSuccess createLiveRoom responseBody=" + responseBody);
                // Session info is applied before onCreateLiveRoom(0), so the callback can read the
                // new session.
                publishController.applySessionInfo(jsonObject);

                // With a null callback the session info is still applied; only the notification is
                // skipped.
                if (publishController.callback != null) {
                    publishController.callback.onCreateLiveRoom(0);
                }
            } else {
                if (publishController.callback != null) {
                    publishController.callback.onCreateLiveRoom(-1);
                }
                // The server's result code is passed to showError, while the transport-failure
                // path passes -1.
                ApiErrorHandler.getInstance().showError(publishController.context, result, null);
                Logger.info("WW", "onSuccess createLiveRoom failed result:" + result + " result_desc:"
                        + jsonObject.optString("result_desc"));
            }

        }
        catch (Exception e) {
            // Any exception, including one from applySessionInfo, reports -1; no error dialog is
            // shown on this path.
            if (publishController.callback != null) {
                publishController.callback.onCreateLiveRoom(-1);
            }
            Logger.error("WW", "createLiveRoom exception " + e.toString());
        }
    }

    /**
     * onFailure
     * @param statusCode status
     * @param message result
     * @param error error object
     */
    @Override
    public void onFailure(final int statusCode, final String message, final Throwable error) {
        if (publishController.callback != null) {
            publishController.callback.onCreateLiveRoom(-1);
        }
        ApiErrorHandler.getInstance().showError(publishController.context, -1, error);
    }
}
