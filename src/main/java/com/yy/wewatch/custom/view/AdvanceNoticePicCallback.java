/*
 * Receives a string result and hands it to the ReleaseView behind the given ReleaseClickListener
 * as its picture path.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.activity.JsonResultCallback;

final class AdvanceNoticePicCallback implements JsonResultCallback {
    final ReleaseClickListener clickListener;

    AdvanceNoticePicCallback(ReleaseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onResult(String result) {
        clickListener.releaseView.setPicPath(result);
    }
}
