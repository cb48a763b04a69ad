/*
 * Forwards a picture path result straight to ReleaseView's setPicPath, with no checks on the
 * string.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.activity.JsonResultCallback;

final class ReleasePicPathCallback implements JsonResultCallback {
    final ReleaseView releaseView;

    ReleasePicPathCallback(ReleaseView release) {
        releaseView = release;
    }

    @Override
    public final void onResult(String path) {
        releaseView.setPicPath(path);
    }
}
