/*
 * Keeps the surface size and the camera picture size, and turns the scale mode into a transform
 * matrix on this TextureView. setScaleMode applies at once, but the two size setters do not, so
 * adjustScale must be called again after a size changes.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

import com.zalsaza.live.YCConstant.ScaleMode;

/**
 * The camera preview: fits or crops the camera picture into the view as the scale mode says.
 */
public class YCVideoPreview extends TextureView {
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mPicWidth;
    private int mPicHeight;
    private ScaleMode mScaleMode = ScaleMode.AspectFit;

    public YCVideoPreview(Context context) {
        super(context);
    }

    public void setSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void setPicSize(int width, int height) {
        mPicWidth = width;
        mPicHeight = height;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        adjustScale();
    }

    /**
     * The picture is stretched over the surface; this scales it back to its own aspect, whole
     * (AspectFit) or filling the surface and cropped (ClipToBounds), about the centre.
     */
    public void adjustScale() {
        // Until all four sizes are positive, the current transform is left as it was.
        if (mSurfaceWidth <= 0 || mSurfaceHeight <= 0 || mPicWidth <= 0 || mPicHeight <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (mScaleMode != ScaleMode.FillParent) {
            float scaleX = (float) mSurfaceWidth / mPicWidth;
            float scaleY = (float) mSurfaceHeight / mPicHeight;
            float scale = mScaleMode == ScaleMode.ClipToBounds
                    ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            // Example: a 1080x1920 surface and a 1280x720 picture give scaleX 0.84375 and scaleY
            // 2.667. AspectFit takes 0.84375, so x stays 1 and y becomes 0.316, a 1080x607
            // picture. ClipToBounds takes 2.667, so x becomes 3.16, a 3413x1920 picture cropped at
            // the sides. FillParent keeps the identity matrix and the stretch.
            matrix.setScale(scale / scaleX, scale / scaleY, mSurfaceWidth / 2f, mSurfaceHeight / 2f);
        }
        setTransform(matrix);
    }
}
