package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.LogUtil;
import com.yy.wwbase.volley.VolleyError;

final class StopMicErrorListener implements com.yy.wwbase.volley.s {
        final LinkMicController controller;

        StopMicErrorListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void a(VolleyError error) {
            LogUtil.info("LinkMicController", "LinkMicController stop link mic response error");
            controller.enableCamera(false);
        }
    }
