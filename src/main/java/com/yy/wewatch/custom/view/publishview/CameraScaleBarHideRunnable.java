/*
 * Runnable that logs a message and then fades out the PublishLiveView's camera scale bar through
 * the view's fadeOutView helper.
 */
package com.yy.wewatch.custom.view.publishview;

import com.yy.wwbase.util.Logger;

final class CameraScaleBarHideRunnable implements Runnable {
    final PublishLiveView liveView;

    CameraScaleBarHideRunnable(PublishLiveView livepublishview) {
        liveView = livepublishview;
    }

    @Override
    public final void run()
    {
        Logger.info("WW", "publishView setZoomBar gone");
        liveView.fadeOutView(liveView.mCameraScaleBar);
    }
}
