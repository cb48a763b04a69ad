/*
 * Reports a failed link-mic request as status 4 to the controller's callback, the same status the
 * success listener uses for a non-zero result code.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class GrabMicErrorListener implements com.android.volley.Response.ErrorListener {
        final LinkMicController controller;

        GrabMicErrorListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {

            Logger.error("LinkMicController", "LinkMicController grap mic response error");

            // The status is only updated when a callback is set, so without one linkMicStatus
            // keeps its prior value.
            if (controller.listener != null) {
                controller.linkMicStatus = 4;
                controller.listener.onStatusChanged(controller.linkMicStatus, null);
            }
        }
    }
