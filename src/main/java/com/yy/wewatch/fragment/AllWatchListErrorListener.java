package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.VolleyError;

/**
 * Volley error listener for the all-watch list; it only shows the error.
 */
final class AllWatchListErrorListener implements com.yy.wwbase.volley.s {
    AllWatchListErrorListener(HotWordsFragment paramHotWordsFragment) {
        fragment = paramHotWordsFragment;
    }

    public final void a(VolleyError error) {
        Logger.info("WW", "getAllWatchList Failed error " + error.toString());
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
    
    final HotWordsFragment fragment;
}
