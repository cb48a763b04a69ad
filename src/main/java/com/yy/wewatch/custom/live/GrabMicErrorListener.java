package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.LogUtil;
import com.yy.wwbase.volley.VolleyError;

final class GrabMicErrorListener implements com.yy.wwbase.volley.s {
        final LinkMicController controller;

        GrabMicErrorListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void a(VolleyError error) {

            LogUtil.error("LinkMicController", "LinkMicController grap mic response error");

            if (controller.listener != null) {
                controller.linkMicStatus = 4;
                controller.listener.onStatusChanged(controller.linkMicStatus, null);
            }
        }
    }
