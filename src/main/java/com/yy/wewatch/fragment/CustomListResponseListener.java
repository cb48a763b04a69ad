/*
 * Handles a successful custom rank list response from Volley and only logs its arrival.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;

final class CustomListResponseListener implements com.android.volley.Response.Listener<org.json.JSONObject> {
    final RankListFragment fragment;

    CustomListResponseListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(org.json.JSONObject o) {
        // The JSON reply is not passed on to the fragment.
        Logger.debug("WW", "getCustomList onResponse");
    }

    /**
     * Writes the same log message as onResponse.
     */
    private static void logCustomListResponse() {
        Logger.debug("WW", "getCustomList onResponse");
    }
}
