/*
 * Builds one YCVideoView in its constructor and adds it to fill the whole layout, so every
 * instance holds exactly one video view from the start.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout a screen shows one remote stream in; it holds that stream's video view.
 */
public class YCVideoViewLayout extends FrameLayout {
    private final YCVideoView mVideoView;

    public YCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new YCVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Always the same instance made in the constructor, never null.
     */
    public YCSpVideoView getExistingView() {
        return mVideoView;
    }
}
