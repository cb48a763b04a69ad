package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;

/**
 * Fresh list errors are only logged; nothing is shown to the user.
 */
final class FreshListErrorListener implements com.yy.wwbase.volley.s {
    final RankListFragment fragment;

    FreshListErrorListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(VolleyError volleyError) {
        Logger.debug("WW", "getFreshList onErrorResponse " + volleyError.toString());
    }
}
