/*
 * Applies the balance request's response to the shared user record in DataManager, whose balance
 * handleNotification later compares against a notification's balance limit.
 */
package com.yy.wewatch.custom.live;

import org.json.JSONObject;

import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.util.Logger;

final class BalanceSuccessListener implements com.android.volley.Response.Listener<JSONObject> {
        final LinkMicController controller;

        BalanceSuccessListener(LinkMicController controller) {
            this.controller = controller;
        }

        @Override
        public final void onResponse(JSONObject obj) {
            handleBalanceResponse(obj);
        }

        /**
         * optInt returns 0 when result_code is absent, so such a response passes this check;
         * balance defaults to -1, so a missing or negative balance leaves the stored one
         * unchanged.
         */
        private static void handleBalanceResponse(JSONObject response) {
            int resultCode = response.optInt("result_code");
            if (resultCode == 0) {
                int balance = response.optInt("balance", -1);
                if (balance >= 0) {
                    Logger.info("LinkMicController", "LinkMicController update balance success.");
                    DataManager.getInstance().getUser().balance = balance;
                }
            }
        }
    }
