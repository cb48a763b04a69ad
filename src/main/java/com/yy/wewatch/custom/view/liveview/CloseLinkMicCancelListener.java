/*
 * Cancels the close-link-mic dialog from its cancel button and changes no link-mic state.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;

final class CloseLinkMicCancelListener implements android.view.View.OnClickListener {
    final LiveView liveView;

    @Override
    public final void onClick(View view) {
        liveView.mCloseLinkMicDialog.cancel();
    }

    CloseLinkMicCancelListener(LiveView view) {
        liveView = view;
    }
}
