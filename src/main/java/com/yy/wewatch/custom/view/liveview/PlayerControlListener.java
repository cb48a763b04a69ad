/*
 * Confirming a link-mic prompt asks the controller's link-mic side to request a link for the
 * current room; cancelling does nothing.
 */
package com.yy.wewatch.custom.view.liveview;

import com.yy.wewatch.custom.view.LinkMicStatusListener;

final class PlayerControlListener implements LinkMicStatusListener {
    final LiveView liveView;

    @Override
    public final void onConfirm() {
        // Confirm does nothing unless both the controller and its cameraListener exist.
        if (liveView.mLiveController != null && liveView.mLiveController.cameraListener != null)
            liveView.mLiveController.cameraListener.requestLinkMic((int) liveView.mLiveController.roomInfo.sid);
    }

    @Override
    public final void onCancel() {
    }

    PlayerControlListener(LiveView view) {
        liveView = view;
    }
}
