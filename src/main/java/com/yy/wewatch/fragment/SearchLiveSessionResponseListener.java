/*
 * Handles a Volley success for a live-session search. The query text and tab given at creation are
 * kept, and the JSON response goes to handleLiveSessionResult with that tab.
 */
package com.yy.wewatch.fragment;

import android.text.TextUtils;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class SearchLiveSessionResponseListener implements Response.Listener<JSONObject> {
    final SearchFragment fragment;
    final String searchContent;
    final int tabType;

    SearchLiveSessionResponseListener(SearchFragment fragment, String searchContent, int tabType) {
        this.fragment = fragment;
        this.searchContent = searchContent;
        this.tabType = tabType;
    }

    private void onSearchResponse(JSONObject response) {
        Logger.info("WW", "searchLiveSession success");
        // Drops a response whose query no longer equals the fragment's mSearchContent, so a stale
        // search cannot overwrite newer results. TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(searchContent, fragment.mSearchContent)) {
            return;
        }
        fragment.handleLiveSessionResult(response, tabType);
    }

    @Override
    public final void onResponse(JSONObject response) {
        onSearchResponse(response);
    }
}
