package com.yy.wewatch.custom.live;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

/**
 * UpdateSessionInfoCallback
 *
 */
final class UpdateSessionInfoCallback implements ResponseCallback {

    /**
     * Title and location are echoed to onSessionInfoUpdated on success so the caller sees the values
     * that were sent.
     */
    final String location;
    final String title;
    final PublishController publishController;

    /**
     * @param controller PublishController
     * @param descText title
     * @param locText location
     */
    UpdateSessionInfoCallback(final PublishController controller, final String descText, final String locText) {
        publishController = controller;
        location = locText;
        title = descText;
    }

    /**
     * onSuccess
     * @param responseBody result
     */
    @Override
    public void onSuccess(final String responseBody) {
        // Every failure path reports -1 with empty strings, so callers need not tell a server
        // refusal from a parse or network error.
        try {
            // parse the Json
            JSONObject jsonObject = new JSONObject(responseBody);
            int result = jsonObject.optInt("result_code");
            if (result == 0) {
                Logger.info("WW", "onSuccess updateLiveRoomInfo responseBody=" + responseBody);
                if (publishController.callback != null) {
                    // The callback runs before applySessionInfo, so at that moment the controller
                    // still holds the old session info.
                    publishController.callback.onSessionInfoUpdated(0, title, location);
                }
                // If this throws, the catch reports -1 after a success was already reported.
                publishController.applySessionInfo(jsonObject);
            } else {
                if (publishController.callback != null) {
                    publishController.callback.onSessionInfoUpdated(-1, "", "");
                }
                Logger.info("WW", "onSuccess updateLiveRoomInfo failed result:" + result + " result_desc:"
                        + jsonObject.optString("result_desc"));
            }
        }
        catch (Exception e) {
            if (publishController.callback != null) {
                publishController.callback.onSessionInfoUpdated(-1, "", "");
            }
            Logger.error("WW", "updateLiveRoomInfo exception " + e.toString());
        }
    }

    /**
     * onFailure
     * @param statusCode status
     * @param responseBody result
     * @param error error object
     */
    @Override
    public void onFailure(final int statusCode, final String responseBody, final Throwable error) {
        if (publishController.callback != null) {
            publishController.callback.onSessionInfoUpdated(-1, "", "");
        }
    }
}
