package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.LogUtil;
import com.yy.wwbase.volley.VolleyError;

final class BalanceErrorListener implements com.yy.wwbase.volley.s {
        final LinkMicController controller;

        BalanceErrorListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void a(VolleyError error) {
            LogUtil.info("LinkMicController", "LinkMicController update balance fail.");
        }
    }
