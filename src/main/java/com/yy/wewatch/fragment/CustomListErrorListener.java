package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;

/**
 * Custom list errors are only logged.
 */
final class CustomListErrorListener implements com.yy.wwbase.volley.s {
    final RankListFragment fragment;

    CustomListErrorListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(VolleyError volleyError) {
        Logger.debug("WW", "getCustomList onErrorResponse " + volleyError.toString());
    }
}
