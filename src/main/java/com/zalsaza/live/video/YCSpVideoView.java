/*
 * Contract for remote-video views: linking to and unlinking from a stream, controlling scaling and
 * orientation, taking screenshots, and following the view's lifecycle through onPause, onResume
 * and release.
 */
package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant.ScaleMode;
import com.zalsaza.live.video.PlayNotify.PlayListner;

/**
 * A view that shows a remote video stream, whatever draws it.
 */
public interface YCSpVideoView {
    enum ViewType {
        GLView, SFView, TXView
    }

    void release();

    void onPause();

    void onResume();

    ViewType getViewType();

    boolean setScaleMode(ScaleMode scaleMode);

    ScaleMode getScaleMode();

    Bitmap getVideoScreenshot();

    void setPlayListner(PlayListner listner);

    /**
     * unLinkFromStream expects the same sp and vStreamIndex pair that was passed here.
     */
    void linkToStream(long sp, long vStreamIndex);

    void unLinkFromStream(long sp, long vStreamIndex);

    void enableAutoOrientation(boolean enable);
}
