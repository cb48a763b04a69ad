package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;

/**
 * Popular list errors are only logged; nothing is shown to the user.
 */
final class PopularListErrorListener implements com.yy.wwbase.volley.s {
    final RankListFragment fragment;

    PopularListErrorListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(VolleyError volleyError) {
        Logger.debug("WW", "getPopularList onErrorResponse " + volleyError.toString());
    }
}
