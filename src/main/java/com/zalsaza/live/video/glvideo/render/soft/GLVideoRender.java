/*
 * Serves as the GLSurfaceView renderer. The surface callbacks record the viewport size, and each
 * frame is cleared to black. While the render is linked and sized, the frame is read back into a
 * new Bitmap, kept as the screenshot, and reported through PlayNotify.DrawNotify. A native frame
 * buffer is created with the render and freed by release, and link state, scale mode and
 * auto-orientation are plain flags set from outside.
 */
package com.zalsaza.live.video.glvideo.render.soft;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.zalsaza.live.NativeMediaEngine;
import com.zalsaza.live.YCConstant.ScaleMode;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.RenderFrameBuffer;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the frames of the linked stream that the engine leaves in its frame buffer; each
 * drawn frame is told to PlayNotify, and the last one is kept for screenshots.
 */
public class GLVideoRender implements GLSurfaceView.Renderer {
    private final PlayNotify mPlayNotify;
    private final RenderFrameBuffer mFrameBuffer;
    private ScaleMode mScaleMode = ScaleMode.AspectFit;
    private boolean mAutoOrientation = false;
    private boolean mLinked = false;
    private int mWidth;
    private int mHeight;
    private Bitmap mBitmap;

    public GLVideoRender(PlayNotify playNotify, boolean enableFragmentTrace) {
        mPlayNotify = playNotify;
        // The native buffer lives until release, and getRenderFrameBuffer hands out this same
        // wrapper.
        mFrameBuffer = new RenderFrameBuffer(NativeMediaEngine.createFrameBuffer());
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Before onSurfaceChanged the size is zero, so no read-back or notify happens, and
        // unlinking stops both.
        if (mLinked && mWidth > 0 && mHeight > 0) {
            // Each drawn frame allocates a width×height int buffer and a new ARGB_8888 bitmap. At
            // 1080x1920 that is 2,073,600 pixels, about 8 MB for each of the two.
            IntBuffer pixels = IntBuffer.allocate(mWidth * mHeight);
            GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixels);
            // The field is replaced and never changed in place, so a bitmap already returned by
            // getBitmap keeps its pixels.
            mBitmap = bitmap;
            mPlayNotify.DrawNotify();
        }
    }

    public void linkToStream(long sp, long vStreamIndex) {
        mLinked = true;
    }

    public void unLinkFromStream(long sp, long vStreamIndex) {
        mLinked = false;
    }

    public void release() {
        mLinked = false;
        NativeMediaEngine.releaseFrameBuffer(mFrameBuffer.getContext());
    }

    public void enableAutoOrientation(boolean enable) {
        mAutoOrientation = enable;
    }

    public boolean setScaleMode(ScaleMode scaleMode) {
        mScaleMode = scaleMode;
        return true;
    }

    public ScaleMode getScaleMode() {
        return mScaleMode;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public RenderFrameBuffer getRenderFrameBuffer() {
        return mFrameBuffer;
    }
}
