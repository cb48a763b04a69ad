/*
 * Handles the stop request's response by shutting the camera, mic and publishing down through
 * enableCamera(false), whatever the result code; only the log line differs.
 */
package com.yy.wewatch.custom.live;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;

final class StopMicSuccessListener implements com.android.volley.Response.Listener<JSONObject> {
        final LinkMicController controller;

        StopMicSuccessListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void onResponse(JSONObject obj) {
            handleStopMicResponse(obj);
        }

        private void handleStopMicResponse(JSONObject response) {
            // optInt yields 0 when result_code is absent, so such a response logs as a success;
            // both branches make the same call, and linkMicStatus keeps the 1 that stopLinkMic
            // set.
            int resultCode = response.optInt("result_code");
            if (resultCode == 0) {
                Logger.info("LinkMicController", "LinkMicController stop link mic success");
                controller.enableCamera(false);
            } else {
                Logger.info("LinkMicController",
                        "LinkMicController stop link mic failed, but still cut down video stream");
                controller.enableCamera(false);
            }
        }
    }
