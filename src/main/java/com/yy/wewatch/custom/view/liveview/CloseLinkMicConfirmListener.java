/*
 * Confirming the close-link-mic dialog dismisses it, then reports status 1 with the value true to
 * the LiveView's link-mic state callback.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;

final class CloseLinkMicConfirmListener implements android.view.View.OnClickListener {
    final LiveView liveView;

    @Override
    public final void onClick(View view) {
        liveView.mCloseLinkMicDialog.dismiss();
        liveView.mLinkMicStateCallback.onStatusChanged(1, true);
    }

    CloseLinkMicConfirmListener(LiveView view) {
        liveView = view;
    }
}
