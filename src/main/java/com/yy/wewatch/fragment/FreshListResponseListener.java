package com.yy.wewatch.fragment;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;

/**
 * Fresh list reply; passes it on with list type 1.
 */
final class FreshListResponseListener implements com.yy.wwbase.volley.t {
    final RankListFragment fragment;

    FreshListResponseListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        Logger.debug("WW", "getFreshList onResponse");
        RankListFragment.handleRankListResponse(fragment, jsonObject, 1);
    }

    private void onFreshListResponse(JSONObject jsonObject) {
        Logger.debug("WW", "getFreshList onResponse");
        RankListFragment.handleRankListResponse(fragment, jsonObject, 1);
    }
}
