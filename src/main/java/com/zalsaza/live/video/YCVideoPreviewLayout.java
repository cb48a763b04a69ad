/*
 * A FrameLayout built from XML attributes that adds no behaviour of its own.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout a screen holds the camera preview in.
 */
public class YCVideoPreviewLayout extends FrameLayout {
    public YCVideoPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
