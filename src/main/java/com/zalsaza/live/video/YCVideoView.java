/*
 * Shows video on a SurfaceView whose native render context is a handle from NativeMediaEngine,
 * stored in context and passed to every engine call. The constructors create that handle and a
 * PlayNotify, surface callbacks report surface changes to the engine, and link calls attach the
 * view to a stream. For software rendering, createByteBuffer must run before drawCanvas: it sizes
 * a Bitmap and a direct ByteBuffer for the caller to fill, and drawCanvas copies that buffer into
 * the Bitmap and paints it, rotated when auto-orientation calls for it. release frees the
 * notifier, the Bitmap and the native handle.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.live.NativeMediaEngine;
import com.zalsaza.live.YCConstant.ScaleMode;
import com.yy.wwbase.util.Logger;
import com.zalsaza.live.video.PlayNotify.PlayListner;

import java.nio.ByteBuffer;

/**
 * the view use to show video (use for native render)
 */
public class YCVideoView extends SurfaceView implements SurfaceHolder.Callback, YCSpVideoView {
    /**
     * Native view handle from NativeMediaEngine.createView; it is 0 after release, and every
     * engine call receives it.
     */
    private long context = 0;
    /**
     * Last color passed to setClearColor, kept with its alpha for the software canvas clear.
     */
    private int bgColor = 0;

    /**
     * Rotation codes for setRotateAngle are indices, not degrees: code 1 means 90°.
     */
    public static final int kRotateAngle0 = 0;
    public static final int kRotateAngle90 = 1;
    public static final int kRotateAngle180 = 2;
    public static final int kRotateAngle270 = 3;

    /**
     * Integer scale codes; setScaleMode(ScaleMode) maps the enum values onto them.
     */
    public static final int kScaleModeFillParent = 0;
    public static final int kScaleModeAspectFit = 1;
    public static final int kScaleModeClipToBounds = 2;

    //--------------------- For Software Render ------------------------//
    private Bitmap drawBmp = null;
    private ByteBuffer bmpByteBuffer = null;
    /**
     * Frame size given to createByteBuffer; drawCanvas takes picHeight as the source rect height.
     */
    private int picWidth = 0;
    private int picHeight = 0;
    /**
     * Screenshot size is set from outside; getVideoScreenshot returns null while either value is 0
     * or less.
     */
    public int screenshotWidth = 0;
    public int screenshotHeight = 0;
    /**
     * Set by createByteBuffer when auto-orientation is on and the frame's orientation differs from
     * the view's; drawCanvas then rotates the picture 90°.
     */
    private boolean landscapeView = false;
    private boolean autoOrientationMode = false;

    private ScaleMode mScaleMode = ScaleMode.AspectFit;

    //声明监听器
    PlayNotify playNotify;

    /**
     * create the view to show the video
     * @param context
     * @param enableFragmentTrace
     */
    public YCVideoView(Context context, boolean enableFragmentTrace) {
        super(context);
        init(enableFragmentTrace);
    }

    public YCVideoView(Context context) {
        super(context);
        init(true);

    }

    public YCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(true);
    }

    //初始化
    private void init(boolean enableFragmentTrace) {
        Logger.info(this, "[call] YVideoView.init");
        // Registering the callback here lets surfaceCreated and surfaceDestroyed reach the native
        // handle created on the next line.
        getHolder().addCallback(this);
        setFocusable(true);
        context = CreateView(getWidth(), getHeight(), enableFragmentTrace);
        //初始化播放监听
        try {
            playNotify = new PlayNotify();
            playNotify.Init();
        } catch (Exception e) {
            Logger.error(this, "[call] failed to init notifier");
        }
    }

    /**
     * release the view resource, and you can't use the view any more.
     */
    @Override
    public void release() {
        Logger.info(this, "[call] YVideoView.release");

        //销毁播放器
        try {
            if (playNotify != null) {
                playNotify.Release();
                playNotify = null;
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }

        // The callback is removed before the native handle is freed, so no later surface event
        // reaches a released context.
        getHolder().removeCallback(this);
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }

        ReleaseView(context);
        // Zeroing the handle marks the view as released for getViewContext callers.
        context = 0;
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }
    }

    @Override
    public void onPause() {
        // not implemented
    }

    @Override
    public void onResume() {
        // not implemented
    }

    public long getViewContext() {
        return context;
    }

    /**
     * set the scale mode for the view
     * @param scaleMode : 0 (kScaleModeFillParent) -- fill the parent
     *            2 (kScaleModeClipToBounds) -- clip out of parent bounds
     *            1 (kScaleModeAspectFit) -- fill the parent but not clip out of
     *            parent bounds (likes Letterbox)
     * @return true means success, false means fail
     */
    public boolean setScaleMode(int scaleMode) {
        return SetScaleMode(context, scaleMode);
    }

    /**
     * set the angle to rotage the view
     * @param rotateAngle
     *            : 0(no rotate) or 1 (rotate 90 °) or 2 (rotate 180 °)  or 3(rotate 270 °)
     * @return true means success, false means fail
     */
    public boolean setRotateAngle(int rotateAngle) {
        return SetRotageAngle(context, rotateAngle);
    }

    /**
     * set the color when there is no video to render
     * @param color
     * @return true means success, false means fail
     */
    public boolean setClearColor(int color) {
        bgColor = color;
        // Only red, green and blue are passed on as bytes; alpha is dropped for the native side.
        return SetClearColor(context, (byte) Color.red(color), (byte) Color.green(color),
                (byte) Color.blue(color));
    }

    /**
     * link the view to the SpVideoStream.
     * @param sp
     * @param vStreamIndex
     * @return true means success, false means fail
     */
    public boolean linkToVideo(long sp, long vStreamIndex) {
        // The engine returns 0 on success, and this method maps that to true.
        int result = LinkToVideoStream(context, sp, vStreamIndex);
        // The log shows sp and the high 32 bits of vStreamIndex next to the engine's result code.
        Logger.info(this, "[call] YVideoView linkFromVideo %d %d %d", sp & 0xFFFFFFFF,
                vStreamIndex >> 32, result);
        return result == 0;
    }

    /**
     * cancel the link between video stream and view
     * @param sp
     * @param vStreamIndex
     * @return true means success, false means fail
     */
    public boolean unlinkFromVideo(long sp, long vStreamIndex) {
        int result = UnlinkFromVideoStream(context, sp, vStreamIndex);
        Logger.info(this, "[call] YVideoView unlinkFromVideo %d %d %d", sp & 0xFFFFFFFF,
                vStreamIndex >> 32, result);
        return result == 0;
    }

    /**
     * identify whether the view and spStream have linked
     * @param sp
     * @param vStreamIndex
     * @return true means linked, false means unlinked
     */
    public boolean isLinkToVideo(long sp, long vStreamIndex) {
        return IsLinkToVideoStream(context, sp, vStreamIndex);
    }

    /*
     * notify the new surface to native.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info(this, "Surface created, context: %d.", context);
        // The new surface goes to the engine before the created state is set.
        ChangeSurface(context, holder.getSurface());
        SetSurfaceState(context, kSurfaceCreated);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.info(this, "change frame, width: %d, height: %d, context: %d", width, height, context);
        // The render frame always covers the whole surface, from 0,0 to its new width and height.
        ChangeFrame(context, 0, 0, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.info(this, "Surface destroyed, context: %d.", context);
        // Only the state is reported; the handle stays valid, so a later surfaceCreated can attach
        // a new surface.
        SetSurfaceState(context, kSurfaceDestroyed);
    }

    /**
     * @param frameWidth the picture frame width
     * @param frameHeight the picture frame height
     * @param colorBit 32 or 16 bit; any other value returns null
     */
    public ByteBuffer createByteBuffer(int frameWidth, int frameHeight, int colorBit) {
        // Returns null for a bit depth other than 32 or 16, or when the direct allocation fails;
        // the previous Bitmap and buffer are dropped in either case.
        ByteBuffer byteBuffer = null;
        if (drawBmp != null) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }

        // Create bitmap
        picWidth = frameWidth;
        picHeight = frameHeight;
        if (colorBit == 32) {
            drawBmp = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        } else if (colorBit == 16) {
            drawBmp = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
        } else {
            return byteBuffer;
        }

        if (bmpByteBuffer != null) {
            byteBuffer = bmpByteBuffer;
        } else {
            try {
                // Bytes per pixel times pixel count: a 32-bit 640×360 frame needs 4 × 640 × 360 =
                // 921600 bytes.
                bmpByteBuffer = ByteBuffer.allocateDirect(colorBit / 8 * frameWidth * frameHeight);
            } catch (Throwable e) {
                Logger.error(this, e.getMessage());
            }

            // Orientation is compared only when a new buffer is allocated, e.g. a 1080×1920
            // portrait view with a 640×360 frame and auto-orientation on sets landscapeView to
            // true.
            boolean isSurfaceViewLandscaped = getWidth() > getHeight();
            boolean isTexturePicActualLandscaped = frameWidth > frameHeight;
            if (isSurfaceViewLandscaped != isTexturePicActualLandscaped && autoOrientationMode) {
                landscapeView = true;
            } else {
                landscapeView = false;
            }

            byteBuffer = bmpByteBuffer;
        }

        return byteBuffer;
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SFView;
    }

    @Override
    public boolean setScaleMode(ScaleMode scaleMode) {
        boolean bRet = false;
        // The mode is stored before the native call, so getScaleMode returns the requested mode
        // even when the call fails; an unmatched value returns false.
        mScaleMode = scaleMode;

        if (scaleMode == ScaleMode.AspectFit) {
            bRet = setScaleMode(kScaleModeAspectFit);
        }
        else if (scaleMode == ScaleMode.ClipToBounds) {
            bRet = setScaleMode(kScaleModeClipToBounds);
        }
        else if (scaleMode == ScaleMode.FillParent) {
            bRet = setScaleMode(kScaleModeFillParent);
        }
        return bRet;
    }

    @Override
    public ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        Bitmap bitMap = null;
        byte[] data = GetCurrentPictureData(context);
        // The data is copied into an ARGB_8888 bitmap, so it must hold at least 4 ×
        // screenshotWidth × screenshotHeight bytes, or copyPixelsFromBuffer throws.
        if (data != null && (screenshotWidth > 0 && screenshotHeight > 0)) {
            bitMap = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
            bitMap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        }
        return bitMap;
    }

    @Override
    public void setPlayListner(PlayListner listner) {
        // Forwards to the notifier that init created and release clears.
        playNotify.setPlayListner(listner);
    }

    @Override
    public void linkToStream(long sp, long vStreamIndex) {
        // The boolean result of linkToVideo is discarded by this interface method.
        linkToVideo(sp, vStreamIndex);
    }

    @Override
    public void unLinkFromStream(long sp, long vStreamIndex) {
        unlinkFromVideo(sp, vStreamIndex);
    }

    @Override
    public void enableAutoOrientation(boolean enableAutoOrientation) {
        // Read only when createByteBuffer allocates a new buffer, so a change takes effect on the
        // next frame size setup.
        autoOrientationMode = enableAutoOrientation;
    }

    /**
     * Resizes the rect in place so that, once turned 90° about its center, it fills the view:
     * width and height are scaled against the swapped view sides and the rect is centered.
     */
    private void caculateNewRenderDstRect(RectF originDstRect) {
        float originDstRectHeight = originDstRect.bottom - originDstRect.top;
        float originDstRectWidth = originDstRect.right - originDstRect.left;
        int surfaceViewWidth = getWidth();
        int surfaceViewHeight = getHeight();

        float newHeight = 0;
        float newWidth = 0;
        float newLeft = 0;
        float newRight = 0;
        float newTop = 0;
        float newBottom = 0;

        // Height is compared with view width, and width with view height, because the picture is
        // rotated a quarter turn afterwards.
        float heightScale = originDstRectHeight / surfaceViewWidth;
        float widthScale = originDstRectWidth / surfaceViewHeight;
        float adjustedScale = 0;

        // E.g. a 1000×500 rect in a 1000×2000 view has both scales equal to 0.5; this branch gives
        // 2000×1000 at (-500, 500, 1500, 1500), centered on (500, 1000), which fills the view
        // after rotation.
        if (heightScale >= widthScale) {
            adjustedScale = heightScale;
            newWidth = originDstRectWidth / adjustedScale;
            newHeight = surfaceViewWidth;
        } else {
            adjustedScale = widthScale;
            newHeight = originDstRectHeight / adjustedScale;
            newWidth = surfaceViewHeight;
        }

        // Centering on the view's midpoint keeps the rotation pivot in drawCanvas at the view
        // center.
        newLeft = (surfaceViewWidth - newWidth) / 2;
        newRight = newLeft + newWidth;
        newTop = (surfaceViewHeight - newHeight) / 2;
        newBottom = newTop + newHeight;

        originDstRect.left = newLeft;
        originDstRect.right = newRight;
        originDstRect.top = newTop;
        originDstRect.bottom = newBottom;
    }

    /**
     * Draws the current bitmap buffer onto the surface canvas.
     * @param leftMargin
     * @param topMargin
     * @param renderWidth
     * @param renderHeight
     * @param pitch width of the source rect taken from the bitmap
     */
    public void drawCanvas(int leftMargin, int topMargin, int renderWidth, int renderHeight,
            int pitch) {
        if (bmpByteBuffer == null) {
            Logger.error(this, "Invalid draw canvas request, byte buffer is not found!");
        } else if (drawBmp == null || drawBmp.isRecycled()) {
            Logger.error(this, "Invalid draw canvas request, draw bitmap is not found!");
        } else {
            // The source rect width is pitch, not picWidth, so only pitch columns of the bitmap
            // are drawn.
            Rect renderSrcRect = new Rect(0, 0, pitch, picHeight);
            // renderWidth and renderHeight are the right and bottom edges, so they act as sizes
            // only when the margins are 0.
            RectF renderDstRect = new RectF(leftMargin, topMargin, renderWidth, renderHeight);

            try {
                // Rewind is needed because the caller's writes and the previous copy leave the
                // position at the end, and copyPixelsFromBuffer reads from the current position.
                bmpByteBuffer.rewind();
                drawBmp.copyPixelsFromBuffer(bmpByteBuffer);

                // notify that a frame was drawn
                playNotify.DrawNotify();
            
                Canvas canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    // CLEAR mode wipes the canvas to transparent so that no part of the previous
                    // frame remains around a smaller picture.
                    canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);

                    boolean isTexturePicPortrait = pitch < picHeight;
                    boolean isSurfaceViewPortrait = canvas.getWidth() < canvas.getHeight();

                    // The 90° turn applies only when createByteBuffer flagged the view and this
                    // frame's orientation differs from the canvas's; the rect is resized first so
                    // the pivot is its new center.
                    if (landscapeView && isTexturePicPortrait != isSurfaceViewPortrait) {
                        caculateNewRenderDstRect(renderDstRect);
                        canvas.rotate(90,
                                (renderDstRect.left + renderDstRect.right) / 2,
                                (renderDstRect.top + renderDstRect.bottom) / 2);
                    }

                    canvas.drawBitmap(drawBmp, renderSrcRect, renderDstRect, null);
                    // Posting is paired with a successful lock; when the lock returns null,
                    // nothing is posted and only an error is logged.
                    getHolder().unlockCanvasAndPost(canvas);
                } else {
                    Logger.error(this, "Lock canvas failed!");
                }

            } catch (Throwable e) {
                Logger.error(this, e.getMessage());
            }
        }
    }

    private long CreateView(int contextWidth, int contextHeight, boolean enableFragmentTrace) {
        return NativeMediaEngine.createView(this);
    }

    private void ChangeSurface(long context, Object surface) {
        NativeMediaEngine.viewChanged(context);
    }

    private void ChangeFrame(long context, int leftMargin, int topMargin, int renderWidth,
            int renderHeight) {
        NativeMediaEngine.viewChanged(context);
    }

    private void ReleaseView(long context) {
        NativeMediaEngine.releaseView(context);
    }

    private boolean SetScaleMode(long context, int scaleMode) {
        return NativeMediaEngine.isView(context);
    }

    private boolean SetRotageAngle(long context, int angle) {
        return NativeMediaEngine.isView(context);
    }

    private boolean SetClearColor(long context, byte r, byte g, byte b) {
        return NativeMediaEngine.isView(context);
    }

    /**
     * Linking and unlinking share one engine call and differ only in the final flag, true to link
     * and false to unlink.
     */
    private int LinkToVideoStream(long context, long sp, long vStreamIndex) {
        return NativeMediaEngine.linkView(context, sp, vStreamIndex, true);
    }

    private int UnlinkFromVideoStream(long context, long sp, long vStreamIndex) {
        return NativeMediaEngine.linkView(context, sp, vStreamIndex, false);
    }

    private boolean IsLinkToVideoStream(long context, long sp, long vStreamIndex) {
        return NativeMediaEngine.isViewLinked(context, sp, vStreamIndex);
    }

    private void SetSurfaceState(long context, int state) {
        NativeMediaEngine.viewChanged(context);
    }

    private byte[] GetCurrentPictureData(long context) {
        return NativeMediaEngine.pictureData(context);
    }

    /**
     * Surface state codes are passed to SetSurfaceState by the surface callbacks.
     */
    private static final int kSurfaceCreated = 0;
    private static final int kSurfaceDestroyed = 1;

}
