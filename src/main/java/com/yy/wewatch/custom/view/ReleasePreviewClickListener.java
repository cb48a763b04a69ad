/*
 * Opens ReleaseView's release dialog when its preview image is tapped; taps on any other view do
 * nothing.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

final class ReleasePreviewClickListener implements View.OnClickListener {
    final ReleaseView releaseView;

    ReleasePreviewClickListener(ReleaseView myview) {
        releaseView = myview;
    }

    @Override
    public final void onClick(View v) {
        if (v == releaseView.mPreviewImg) {
            releaseView.showReleaseDialog();
        }
    }
}
