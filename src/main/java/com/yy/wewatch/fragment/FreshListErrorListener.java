/*
 * Handles a failed fresh rank list request from Volley; it only logs at debug level and leaves the
 * list unchanged.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class FreshListErrorListener implements com.android.volley.Response.ErrorListener {
    final RankListFragment fragment;

    FreshListErrorListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("WW", "getFreshList onErrorResponse " + volleyError.toString());
    }
}
