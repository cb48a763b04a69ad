/*
 * Volley error callback for the all-watch-list request; it logs the failure and lets the shared
 * error handler show a message on the fragment's activity.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class AllWatchListErrorListener implements com.android.volley.Response.ErrorListener {
    AllWatchListErrorListener(HotWordsFragment paramHotWordsFragment) {
        fragment = paramHotWordsFragment;
    }

    public final void onErrorResponse(VolleyError error) {
        Logger.info("WW", "getAllWatchList Failed error " + error.toString());
        // Here -1 is passed as the result code, and the VolleyError supplies the detail, unlike
        // the success listener's error branch, which passes the server's own code.
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
    
    final HotWordsFragment fragment;
}
