/*
 * Handles a failed popular rank list request from Volley; it only writes a debug log, so the list
 * and the screen stay as they were.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class PopularListErrorListener implements com.android.volley.Response.ErrorListener {
    final RankListFragment fragment;

    PopularListErrorListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("WW", "getPopularList onErrorResponse " + volleyError.toString());
    }
}
