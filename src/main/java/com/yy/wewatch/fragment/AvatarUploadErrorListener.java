/*
 * Handles a failed avatar upload from Volley. It logs the error, shows it through the shared error
 * handler with code -1, then closes the fragment's progress dialog.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;

final class AvatarUploadErrorListener implements com.android.volley.Response.ErrorListener {
    final MeFragment fragment;

    AvatarUploadErrorListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.info("WW", "uploadAvatarByVolley onErrorResponse error " + volleyError.toString());
        ApiErrorHandler.getInstance().showError(fragment.getActivity(),
                -1,
                volleyError);
        // mProgressDialog must be non-null when an error arrives, or this line throws.
        fragment.mProgressDialog.dismiss();
    }
}
