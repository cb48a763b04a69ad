/*
 * On a failed stop request, the camera, mic and video publishing are still shut down through
 * enableCamera(false); linkMicStatus stays at the 1 set by stopLinkMic.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class StopMicErrorListener implements com.android.volley.Response.ErrorListener {
        final LinkMicController controller;

        StopMicErrorListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            Logger.info("LinkMicController", "LinkMicController stop link mic response error");
            controller.enableCamera(false);
        }
    }
