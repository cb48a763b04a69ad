/*
 * Handles a successful popular rank list response from Volley: it logs the reply and forwards the
 * JSON to the fragment.
 */
package com.yy.wewatch.fragment;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;

final class PopularListResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final RankListFragment fragment;

    PopularListResponseListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject o) {
        JSONObject jsonObject = o;
        Logger.debug("WW", "getPopularList onResponse");
        // Type 0 marks the popular list, matching tab position 0 in RankListAdapterListener; the
        // fresh list uses 1.
        fragment.applyMemberResponse(jsonObject, 0);
    }

    /**
     * Performs the same steps as onResponse.
     */
    private void onPopularListResponse(JSONObject jsonObject) {
        Logger.debug("WW", "getPopularList onResponse");
        fragment.applyMemberResponse(jsonObject, 0);
    }
}
