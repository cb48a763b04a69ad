/*
 * Handles a failed balance request from fetchBalance by only logging it; the stored user balance
 * keeps its previous value and no link-mic status is reported.
 */
package com.yy.wewatch.custom.live;

import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class BalanceErrorListener implements com.android.volley.Response.ErrorListener {
        final LinkMicController controller;

        BalanceErrorListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            Logger.info("LinkMicController", "LinkMicController update balance fail.");
        }
    }
