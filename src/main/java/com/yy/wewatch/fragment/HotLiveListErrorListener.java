/*
 * Volley error callback for the hot-live list; it logs the error text and passes the VolleyError
 * to the shared error handler with result code -1, for display on the fragment's activity.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class HotLiveListErrorListener implements com.android.volley.Response.ErrorListener {
    HotLiveListErrorListener(HotWordsFragment paramHotWordsFragment) {
        fragment = paramHotWordsFragment;
    }

    public final void onErrorResponse(VolleyError error) {
        Logger.info("WW", "getHotLiveList Failed error " + error.toString());
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
    
    final HotWordsFragment fragment;
}
