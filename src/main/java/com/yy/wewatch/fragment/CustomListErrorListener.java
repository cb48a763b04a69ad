/*
 * Handles a failed custom rank list request from Volley; it only writes a debug log line, so
 * nothing is shown on screen.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class CustomListErrorListener implements com.android.volley.Response.ErrorListener {
    final RankListFragment fragment;

    CustomListErrorListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.debug("WW", "getCustomList onErrorResponse " + volleyError.toString());
    }
}
