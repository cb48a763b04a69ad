package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;

/**
 * The custom list reply is only logged; its data is not used.
 */
final class CustomListResponseListener implements com.yy.wwbase.volley.t {
    final RankListFragment fragment;

    CustomListResponseListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        Logger.debug("WW", "getCustomList onResponse");
    }

    private static void logCustomListResponse() {
        Logger.debug("WW", "getCustomList onResponse");
    }
}
