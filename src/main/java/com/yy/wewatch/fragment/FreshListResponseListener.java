/*
 * Handles a successful fresh rank list response from Volley: it logs the reply and hands the JSON
 * to the fragment.
 */
package com.yy.wewatch.fragment;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;

final class FreshListResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    final RankListFragment fragment;

    FreshListResponseListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject o) {
        JSONObject jsonObject = o;
        Logger.debug("WW", "getFreshList onResponse");
        // Type 1 marks the fresh list, matching tab position 1 in RankListAdapterListener; the
        // popular list uses 0.
        fragment.applyMemberResponse(jsonObject, 1);
    }

    /**
     * Performs the same steps as onResponse.
     */
    private void onFreshListResponse(JSONObject jsonObject) {
        Logger.debug("WW", "getFreshList onResponse");
        fragment.applyMemberResponse(jsonObject, 1);
    }
}
