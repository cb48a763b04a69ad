/*
 * Reacts to the link-mic request's response: on result code 0 it starts the camera, reports status
 * 3 and then refreshes the balance, while any other code reports status 4.
 */
package com.yy.wewatch.custom.live;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;

final class GrabMicSuccessListener implements com.android.volley.Response.Listener<JSONObject> {
        final LinkMicController controller;

        GrabMicSuccessListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void onResponse(JSONObject obj) {
            handleGrabMicResponse(obj);
        }

        private void handleGrabMicResponse(JSONObject response) {
            // A null response does nothing and leaves the status unchanged; a missing result_code
            // defaults to -1 and takes the failure branch.
            if (response != null) {
                int result = response.optInt("result_code", -1);
                if (result == 0) {
                    Logger.info("LinkMicController", "LinkMicController grap mic success");

                    // enableCamera(true) starts the camera only if it is not already running, then
                    // applies the controller's stored cameraType.
                    controller.enableCamera(true);

                    if (controller.listener != null) {
                        controller.linkMicStatus = 3;
                        controller.listener.onStatusChanged(controller.linkMicStatus, null);
                    }

                    controller.fetchBalance();
                } else {
                    Logger.info("LinkMicController", "LinkMicController grap mic failure");
                    if (controller.listener != null) {
                        controller.linkMicStatus = 4;
                        controller.listener.onStatusChanged(controller.linkMicStatus, null);
                    }
                }
            }
        }
    }
