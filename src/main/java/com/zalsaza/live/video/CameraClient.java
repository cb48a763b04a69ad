/*
 * Captures camera preview frames with the legacy Android Camera API and feeds them at a fixed rate
 * to a native media engine. The camera must be started first: that opens and configures the front
 * or rear camera, sizes a buffer pool and hands a new preview view to the status listener. When
 * the view's surface texture becomes available, preview starts along with a three-stage pipeline.
 * onPreviewFrame keeps only the latest frame in mPreviewBuf under mBufPushLock. A Timer task
 * copies that frame into a pooled buffer and queues it, and a VideoEncodeRun thread takes frames
 * from the queue and pushes them to the native context. Most listener callbacks are posted to the
 * caller's Handler, and teardown stops the pipeline by queueing a frame with null data.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.zalsaza.live.ChannelSession;
import com.zalsaza.live.NativeMediaEngine;
import com.zalsaza.live.utils.ByteArrayPool;
import com.zalsaza.live.utils.MaxFrameRateWhiteList;
import com.yy.wwbase.util.Logger;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraClient implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener {

    /**
     * Schedules PreviewPushTask; it is set when preview starts and cancelled and nulled by each
     * teardown path, so null means no push task is scheduled.
     */
    Timer mTim;
    /**
     * Encode runnable for the current preview; older instances are stopped through pushExitMsg
     * before a new start replaces this one.
     */
    VideoEncodeRun veRun;
    /**
     * Initial requested capture size and rate; the open methods replace width and height with the
     * nearest size the camera supports.
     */
    private final int kPreferVideoWidth = 320;
    private final int kPreferVideoHeight = 240;
    private final int kPreferFrameRate = 10;
    private Context mContext = null;
    private Handler mCallerThreadHandler = null;

    /**
     * Native camera context from initCamera; it is passed to every pushFrame and to releaseCamera.
     */
    long mCameraCtx = 0;
    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera mCamera = null;
    YCVideoPreview mPreview = null;

    private boolean mCanTorch = false;
    private boolean mTorchOn = false;
    boolean mIsEncoderStarted = false;
    /**
     * Requested, then actual, preview dimensions; every NV21 buffer size in this class is computed
     * from these two fields.
     */
    int mVideoWidth = kPreferVideoWidth;
    int mVideoHeight = kPreferVideoHeight;

    private int mFrameRate = kPreferFrameRate;
    /**
     * Rotation from setCameraDisplayOrientation; values of 90 or 270 swap the width and height
     * reported by getDstWidth and getDstHeight.
     */
    private int mFrameRotation = 90;
    /**
     * Angle captured by VideoEncodeRun when preview starts; setRotateAngle only changes it for
     * rotations of 90 or 270.
     */
    private int mRotateAngle = 90;

    /**
     * Latest filled preview frame, swapped in by onPreviewFrame and copied by PreviewPushTask;
     * both sides hold mBufPushLock.
     */
    byte[] mPreviewBuf = null;
    long mPreviewTs = 0;

    final Object mBufPushLock = new Object();

    /**
     * Unbounded hand-off queue from the timer thread to the encode thread, so put does not wait
     * for capacity.
     */
    LinkedBlockingQueue<VideoRawFrame> sqframe = null;
    ByteArrayPool framePool = null;
    /**
     * Serializes the two teardown paths, surface destruction and stopCamera, which both stop
     * preview and cancel the pipeline.
     */
    final Object mCameraReleasLock = new Object();
    AtomicBoolean mIsCameraStarted = new AtomicBoolean(false);
    /**
     * Set while startCamera runs, so an overlapping call returns immediately instead of opening a
     * second camera.
     */
    AtomicBoolean mIsCameraStarting = new AtomicBoolean(false);

    YCCameraStatusListener statusListener = null;

    /**
     * Creates the native context, sized by the CPU count; the constructor stores the handle in
     * mCameraCtx.
     */
    private long Initialize(int numCPU) {
        return NativeMediaEngine.initCamera(this, numCPU);
    }

    private int Uninitialize(long pCamera) {
        return NativeMediaEngine.releaseCamera(pCamera);
    }

    /**
     * Forwards the handle, buffer and length to the native engine; the encode thread treats a
     * nonzero result as a failed push.
     */
    final int PushData(long pCamera, byte[] buf, int len, long timeStamp,
                              int width, int height, int rotateAngle) {
        return NativeMediaEngine.pushFrame(pCamera, buf, len);
    }

    /**
     * The native context is created here, before any camera is opened, and stays alive until
     * release() is called.
     */
    public CameraClient(Context context, Handler callerThreadHandler) {
        mContext = context;
        mCallerThreadHandler = callerThreadHandler;

        int numProcessor = Runtime.getRuntime().availableProcessors();
        Logger.debug(this, "CPU number %d", numProcessor);

        mCameraCtx = Initialize(numProcessor);
        Logger.debug(this, "YCamera created, context %d.", mCameraCtx);
    }

    /**
     * Continues a start begun by startCamera, which must already have set mPreview, mCamera and
     * framePool, or this throws inside the try or before it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                          int height) {

        // The preview view is sized from the rotated destination size, e.g. 240x320 for 320x240
        // capture at rotation 90.
        mPreview.setSurfaceSize(width, height);
        mPreview.setPicSize(getDstWidth(), getDstHeight());
        mPreview.adjustScale();
        // start preview
        try {
            // the encode thread takes the rotation angle as it is now
            setRotateAngle();
            // The texture must be attached before startPreview, or the camera has no target to
            // render into.
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();

            // Each start gets a fresh queue, so an exit frame queued for an earlier encoder cannot
            // stop the new one.
            sqframe = new LinkedBlockingQueue<VideoRawFrame>();
            veRun = new VideoEncodeRun(this, sqframe, mRotateAngle);
            Thread vtranscode = new Thread(veRun);
            // In with-buffer mode, frames are only delivered into buffers given through
            // addCallbackBuffer; this seeds one, and onPreviewFrame adds a second on its first
            // call.
            mCamera.setPreviewCallbackWithBuffer(this);
            // NV21 uses 12 bits per pixel, so 320x240 gives 76800 * 12 / 8 = 115200 bytes.
            mCamera.addCallbackBuffer(
                    new byte[mVideoHeight * mVideoWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
            // copy the latest preview frame to the encode queue at the frame rate
            mTim = new Timer();
            mPreviewPushTask = new PreviewPushTask(this);
            // Runs at once and then every 1000 / mFrameRate ms, truncated: 10 fps gives 100 ms and
            // 15 fps gives 66 ms.
            mTim.schedule(mPreviewPushTask, 0, (long) (1000.0 / mFrameRate));

            // The encode thread starts after the timer; frames queued before it runs simply wait
            // in sqframe.
            vtranscode.start();
            mCallerThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onPreviewStartSuccess();
                    }
                }
            });
        } catch (Exception e) {
            Logger.error(this, e.getMessage());
            mCallerThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onPreviewStartFailed();
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {

        mPreview.adjustScale();
    }

    /**
     * Stops preview and the pipeline but does not release the camera; stopCamera does that.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        synchronized (mCameraReleasLock) {
            if (mCamera != null) {
                // Clearing the callback stops onPreviewFrame from receiving frames from this
                // camera.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                if (mTim != null) {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if (veRun != null) {
                    veRun.pushExitMsg();
                }
            }
        }
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Frees the native context; mCameraCtx keeps its old value, so frames must not be pushed after
     * this.
     */
    public void release() {
        Uninitialize(mCameraCtx);
        Logger.debug(this, "YCamera released.");
    }

    public void setStatusListener(YCCameraStatusListener listener) {
        statusListener = listener;
    }

    /**
     * The capture size is landscape, so rotations of 90 or 270 report it transposed, e.g. 320x240
     * becomes 240 wide.
     */
    public int getDstWidth() {
        return mFrameRotation == 90 || mFrameRotation == 270 ? mVideoHeight
                : mVideoWidth;
    }

    public int getDstHeight() {
        return mFrameRotation == 90 || mFrameRotation == 270 ? mVideoWidth
                : mVideoHeight;
    }

    /**
     * Swaps buffers with the camera: the previously kept frame goes back as a callback buffer, and
     * the new data becomes the latest frame. The camera == mCamera check drops frames from a
     * camera that has since been replaced.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (data != null && camera == mCamera) {
            synchronized (mBufPushLock) {
                // On the first frame after a start, a second buffer is created, so the camera
                // always has one buffer to fill while this class keeps the other.
                if (mPreviewBuf == null) {
                    mPreviewBuf = new byte[mVideoHeight * mVideoWidth
                            * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
                }
                // put buffer back
                camera.addCallbackBuffer(mPreviewBuf);
                mPreviewBuf = data;
                mPreviewTs = ChannelSession.getTickCountLong();
            }
        }
    }

    PreviewPushTask mPreviewPushTask;

    /**
     * Looks up the sensor orientation of the first camera with the given facing (0 if none
     * matches) and combines it with the display rotation. Example: a front sensor at 270 on an
     * unrotated display gives (360 - 270 % 360) % 360 = 90, and a back sensor at 90 gives (90 - 0
     * + 360) % 360 = 90. Front cameras use the mirrored formula because their preview is flipped.
     */
    public void setCameraDisplayOrientation(int cameraFacing,
                                            android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        int orientation = 0;
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                orientation = info.orientation;
                break;
            }
        }
        // display orientation
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int rotation;
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            rotation = (360 - (orientation + degrees) % 360) % 360;
        else
            rotation = (orientation - degrees + 360) % 360;

        // Stored for the destination-size getters and for setRotateAngle, which runs when preview
        // starts.
        mFrameRotation = rotation;
        Logger.info(this, "camera type: %d orientation: %d, ui degrees: %d",
                cameraFacing, orientation, degrees);

        camera.setDisplayOrientation(rotation);
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    public boolean isCameraStarted() {
        return mIsCameraStarted.get();
    }

    /**
     * Opens and configures a camera and creates the preview view; the preview itself starts later,
     * in onSurfaceTextureAvailable. The finally block clears the starting flag on every exit,
     * including the early return.
     */
    private void startCamera(int cameraType, int width, int height,
                             int frameRate) {
        try {
            boolean alreadyStarting = mIsCameraStarting.getAndSet(true);
            if (alreadyStarting)
                return;
            mCameraType = cameraType;
            mVideoWidth = width;
            mVideoHeight = height;
            mFrameRate = frameRate;

            Logger.info(this,
                    "Start camera, type %d width %d height %d framerate %d, rotation %d",
                    mCameraType, mVideoWidth, mVideoHeight, mFrameRate, mFrameRotation);
            // Detaches any previous pipeline first: callbacks are cleared, the push timer is
            // cancelled and the old encoder gets an exit frame.
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
            }
            if (mTim != null) {
                mTim.cancel();
                mPreviewPushTask.cancel();
                mTim = null;
            }
            if (veRun != null) {
                veRun.pushExitMsg();
            }

            // Only CAMERA_FACING_BACK selects the rear camera; any other value opens the front
            // one.
            if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                openRearCamera();
            } else {
                openFrontCamera();
            }

            // The open methods leave mCamera null on failure; most failure paths have already
            // posted onOpenCameraFailed.
            if (mCamera == null) {
                Logger.error(this, "Camera create failed!");
                return;
            }

            mIsCameraStarted.set(true);
            // Cleared so onPreviewFrame allocates a new second buffer at the newly selected size.
            mPreviewBuf = null;
            // Sized after opening, because the open methods may have replaced mVideoWidth and
            // mVideoHeight with a supported size; it holds five frame buffers.
            framePool = new ByteArrayPool(5, mVideoHeight * mVideoWidth
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);

            // A new view is made on every start, and this class listens to its texture so the
            // surface callbacks continue the startup.
            mPreview = new YCVideoPreview(mContext);
            mPreview.setSurfaceTextureListener(this);
            mCallerThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onPreviewCreated(mPreview);
                    }
                }
            });
        } finally {
            mIsCameraStarting.set(false);
        }
    }

    /**
     * Does nothing when no camera is open. Unlike the other listener calls, onPreviewStopped is
     * called directly on the current thread rather than posted.
     */
    private void stopCamera() {

        if (mCamera != null) {
            Logger.debug(this, "Stop camera");
            // Reconnect runs only above FROYO; a failure is logged and the release continues.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                try {
                    mCamera.reconnect();
                } catch (IOException e) {
                    Logger.error(this, e.getMessage());
                }
            }
            synchronized (mCameraReleasLock) {
                // need stop preview before making changes
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
                if (mTim != null) {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if (veRun != null) {
                    veRun.pushExitMsg();
                }
            }
            mIsCameraStarted.set(false);
            if (statusListener != null) {
                statusListener.onPreviewStopped();
            }
        }
    }

    /**
     * Sets the flag that lets PreviewPushTask queue frames; the listener is notified only if a
     * camera is open, but the flag is set either way.
     */
    private void startVideoEncoder() {
        mIsEncoderStarted = true;
        if (mCamera != null) {
            mCallerThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onVideoRecordStarted();
                    }
                }
            });
        }
    }

    /**
     * Posts onVideoRecordStopped only when the flag was set, so repeated calls notify the listener
     * once.
     */
    private void stopVideoEncoder() {
        if (mIsEncoderStarted) {
            mIsEncoderStarted = false;
            mCallerThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onVideoRecordStopped();
                    }
                }
            });
        }
    }

    /**
     * Reads the flash mode live from the camera, whereas isTorchOn returns the value cached by the
     * last successful setTorch.
     */
    public boolean getTorch() {
        if (mCanTorch && mCamera != null) {
            Camera.Parameters parms = mCamera.getParameters();
            return Camera.Parameters.FLASH_MODE_TORCH.equalsIgnoreCase(parms.getFlashMode());
        } else {
            return false;
        }
    }

    /**
     * Returns false without changing anything when the camera has no torch mode or is not open;
     * exceptions from setParameters are not caught here.
     */
    public boolean setTorch(boolean on) {
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH
                : Camera.Parameters.FLASH_MODE_OFF;
        boolean success = false;
        if (mCanTorch && mCamera != null) {
            Camera.Parameters parms = mCamera.getParameters();
            parms.setFlashMode(mode);
            mCamera.setParameters(parms);
            mTorchOn = on;
            success = true;
        }
        return success;
    }

    /**
     * Camera.open() with no index opens the first back-facing camera. Up to two attempts are made:
     * if the whitelist allows it, the first attempt pins the fps range to its maximum, and after a
     * failure the loop retries with the full range. A second failure posts onOpenCameraFailed and
     * leaves mCamera null.
     */
    private void openRearCamera() {
        if (mCamera != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                try {
                    mCamera.reconnect();
                } catch (Exception e) {
                    Logger.error(this, e.getMessage());
                }
            }
            mCamera.release();
            mCamera = null;
        }
        boolean backCameraForceMaxFps = MaxFrameRateWhiteList
                .isBackCameraForceMaxFrameRateSupported();
        // With a best range of [15000, 30000], index 1 requests 30000-30000 and index 0 requests
        // 15000-30000.
        int fpsRangeIndex = backCameraForceMaxFps ? 1 : 0;
        do {
            try {
                mCamera = Camera.open();
                Camera.Parameters parms = mCamera.getParameters();
                mCanTorch = supportTorch(parms);
                Camera.Size size = selectPreferredSize(parms, mVideoWidth,
                        mVideoHeight);
                // The selected size overwrites the requested size, so buffers allocated later
                // match the frames actually delivered.
                mVideoWidth = size.width;
                mVideoHeight = size.height;
                parms.setPreviewSize(size.width, size.height);
                int[] range = getMaxFrameRateRange(parms);
                if (range != null) {
                    parms.setPreviewFpsRange(range[fpsRangeIndex], range[1]);
                }
                parms.setPreviewFormat(ImageFormat.NV21);
                // Continuous video focus is set only when the camera reports it as supported.
                if (parms.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                        && parms.isVideoStabilizationSupported()) {
                    parms.setVideoStabilization(true);
                }
                // Every parameter above is applied in one call, so one unsupported value fails the
                // whole attempt and leads into the catch block.
                mCamera.setParameters(parms);

                setCameraDisplayOrientation(mCameraType, mCamera);
                Logger.info(this, "open back camera, width: " + mVideoWidth
                        + ", height: " + mVideoHeight + ", framerate: "
                        + mFrameRate);
                break;
            } catch (Exception e) {
                Logger.error(this, e.getMessage());
                if (mCamera != null) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                        try {
                            mCamera.reconnect();
                        } catch (Exception ex) {
                            Logger.error(this, ex.getMessage());
                        }
                    }
                    mCamera.release();
                    mCamera = null;
                }
                if (fpsRangeIndex == 1) {
                    Logger.info(this, "cannot use max preview fps");
                    fpsRangeIndex = 0;
                } else {
                    mCallerThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (statusListener != null) {
                                statusListener.onOpenCameraFailed();
                            }
                        }
                    });
                    break;
                }
            }
        } while (true);
    }

    /**
     * Opens the first camera whose facing is front, found and opened by index through reflection,
     * with the same two-attempt fps fallback as openRearCamera. Reflection failures throw into the
     * catch block and count as an attempt.
     */
    private void openFrontCamera() {
        if (mCamera != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                try {
                    mCamera.reconnect();
                } catch (Exception e) {
                    Logger.error(this, e.getMessage());
                }
            }
            mCamera.release();
            mCamera = null;
        }
        // A front camera is assumed to exist only when at least two cameras are reported.
        if (!hasFrontCamera()) {
            Logger.error(this, "Open front camera failed, camera is not found!");
            mCallerThreadHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (statusListener != null) {
                        statusListener.onOpenCameraFailed();
                    }
                }
            });
            return;
        }
        boolean frontCameraForceMaxFps = MaxFrameRateWhiteList
                .isFrontCameraForceMaxFrameRateSupported();
        int fpsRangeIndex = frontCameraForceMaxFps ? 1 : 0;
        do {
            try {
                Class<?> cameraClass = Class
                        .forName("android.hardware.Camera");
                if (cameraClass == null) {
                    Logger.error(
                            this,
                            "Open front camera failed, camera class is not found!");
                    return;
                }
                Class<?> cameraInfoClass = Class
                        .forName("android.hardware.Camera$CameraInfo");
                if (cameraInfoClass == null) {
                    Logger.error(
                            this,
                            "Open front camera failed, camera info class is not found!");
                    return;
                }
                Method gCameraInfoMethod = cameraClass.getMethod(
                        "getCameraInfo", int.class, cameraInfoClass);
                if (gCameraInfoMethod == null) {
                    Logger.error(
                            this,
                            "Open front camera failed, getCameraInfo method is not found!");
                    return;
                }
                Object cameraInfoObj = cameraInfoClass.newInstance();
                Field faceField = cameraInfoObj.getClass().getField("facing");
                // Scans the cameras in index order and stops at the first front-facing one.
                int index = -1;
                int cameraCount = getCameraCount();
                for (int i = 0; i < cameraCount; i++) {
                    gCameraInfoMethod.invoke(null, i, cameraInfoObj);
                    int facing = faceField.getInt(cameraInfoObj);
                    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        index = i;
                        break;
                    }
                }
                // This return and the earlier reflection returns leave mCamera null without
                // posting onOpenCameraFailed.
                if (index == -1) {
                    Logger.error(this, "Front camera is not found!");
                    return; // not found
                }
                Method openMethod = cameraClass.getMethod("open", int.class);
                if (openMethod == null) {
                    Logger.error(this,
                            "Open front camera failed, open method is not found!");
                    return;
                }
                // Opening by index selects the front camera, which the no-argument Camera.open()
                // does not.
                mCamera = (Camera) openMethod.invoke(null, index);
                Camera.Parameters parms = mCamera.getParameters();
                mCanTorch = supportTorch(parms);
                Camera.Size size = selectPreferredSize(parms, mVideoWidth,
                        mVideoHeight);
                mVideoWidth = size.width;
                mVideoHeight = size.height;
                parms.setPreviewSize(size.width, size.height);
                int[] range = getMaxFrameRateRange(parms);
                if (range != null) {
                    parms.setPreviewFpsRange(range[fpsRangeIndex], range[1]);
                }
                parms.setPreviewFormat(ImageFormat.NV21);
                if (parms.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                        && parms.isVideoStabilizationSupported()) {
                    parms.setVideoStabilization(true);
                }
                mCamera.setParameters(parms);
                setCameraDisplayOrientation(mCameraType, mCamera);
                Logger.info(this, "open front camera, width: " + mVideoWidth
                        + ", height: " + mVideoHeight + ", framerate: "
                        + mFrameRate);
                break;
            } catch (Exception e) {
                Logger.error(this, e.getMessage());
                if (mCamera != null) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                        try {
                            mCamera.reconnect();
                        } catch (Exception ex) {
                            Logger.error(this, ex.getMessage());
                        }
                    }
                    mCamera.release();
                    mCamera = null;
                }
                if (fpsRangeIndex == 1) {
                    Logger.info(this, "cannot use max preview fps");
                    fpsRangeIndex = 0;
                } else {
                    mCallerThreadHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (statusListener != null) {
                                statusListener.onOpenCameraFailed();
                            }
                        }
                    });
                    break;
                }
            }
        } while (true);
    }

    /**
     * Returns 0 when no camera is open; otherwise it reads the current zoom from fresh parameters.
     */
    public int getZoom() {
        if (mCamera != null) {
            return mCamera.getParameters().getZoom();
        } else {
            return 0;
        }
    }

    public int getMaxZoom() {
        if (mCamera != null) {
            return mCamera.getParameters().getMaxZoom();
        } else {
            return 0;
        }
    }

    public boolean isZoomSupported() {
        if (mCamera != null) {
            return mCamera.getParameters().isZoomSupported();
        } else {
            return false;
        }
    }

    /**
     * Any Throwable, such as one for a value outside 0..getMaxZoom(), is logged rather than thrown
     * to the caller.
     */
    public void setZoom(int value) {
        if (mCamera != null) {
            try {
                Camera.Parameters parms = mCamera.getParameters();
                parms.setZoom(value);
                mCamera.setParameters(parms);
            } catch (Throwable e) {
                Logger.error(this, e);
            }
        }
    }

    /**
     * Runs on the Timer thread and samples the latest preview frame at mFrameRate. If no new frame
     * has arrived since the last tick, the same frame and timestamp are queued again.
     */
    class PreviewPushTask extends TimerTask {
        long prevPts = 0;
        final CameraClient camera;

        PreviewPushTask(CameraClient _camera) {
            camera = _camera;
        }

        @Override
        public void run() {
            // Nothing is queued until startVideoEncoder has run and at least one preview frame
            // exists.
            if (!camera.mIsEncoderStarted || camera.mPreviewBuf == null) {
                return;
            }
            VideoRawFrame rawFrame = new VideoRawFrame();
            rawFrame.pts = camera.mPreviewTs;
            prevPts = camera.mPreviewTs;
            // The pool holds five buffers; when all are still with the encoder this returns null
            // and the tick's frame is dropped.
            byte[] fbf = camera.framePool.BorrowByteArray();
            if (null == fbf) {
                Logger.error(camera, "Can't BorrowByteArray");
            } else {
                // The copy holds mBufPushLock so onPreviewFrame cannot swap mPreviewBuf halfway
                // through it.
                synchronized (camera.mBufPushLock) {
                    System.arraycopy(camera.mPreviewBuf, 0, fbf, 0,
                            camera.mPreviewBuf.length);
                }
                rawFrame.data = fbf;
                try {
                    camera.sqframe.put(rawFrame);
                } catch (Throwable e) {
                    Logger.error(camera, e);
                    // A failed enqueue returns the buffer, so the pool does not shrink.
                    camera.framePool.ReturnByteArray(fbf);
                }
            }
        }
    }

    /**
     * Picks a preview size in three passes. First it looks for an exact match. Next it looks for
     * the smallest size at least as large in both dimensions, ranked by the sum of the excess.
     * Last it takes the nearest size by total absolute difference. Example: for 320x240 with
     * {176x144, 352x288, 640x480}, pass two scores 80 and 560 and picks 352x288. Ties keep the
     * earlier list entry because the comparison is strict, and the result is null only for an
     * empty list.
     */
    public static Size selectPreferredSize(Parameters parms, int width,
                                           int height) {

        int choiceDiff = Integer.MAX_VALUE;
        Size choice = null;
        List<Size> list = parms.getSupportedPreviewSizes();
        int num = list.size();
        for (int i = 0; i < num; i++) {
            Size size = list.get(i);
            Logger.info("CameraClient", "camera preview size: " + size.width + "x" + size.height);
        }
        for (Size size : list) {
            if (size.width == width && size.height == height) {
                choice = size;
                break;
            }
        }
        if (null == choice) {
            //loop routine to select
            for (Size size : list) {
                if (size.width < width || size.height < height) {
                    continue;
                }
                int diff = (size.width - width) + (size.height - height);
                if (diff < choiceDiff) {
                    choiceDiff = diff;
                    choice = size;
                }
            }
        }
        if (null == choice) {
            choiceDiff = Integer.MAX_VALUE;
            for (Size size : list) {
                int diff = Math.abs(size.width - width)
                        + Math.abs(size.height - height);
                if (diff < choiceDiff) {
                    choiceDiff = diff;
                    choice = size;
                }
            }
        }
        return choice;
    }

    /**
     * Returns the lowest supported rate that is at least kPreferFrameRate. The list is sorted in
     * descending order, so each qualifying rate has a smaller diff and the last one wins. Example:
     * {30, 15, 10, 7} scores 20, 5 and 0, stops at 7, and returns 10. If every rate is below 10,
     * choice stays 0 and the highest rate is returned. The sort reorders the list returned by the
     * parameters.
     */
    private int selectPreferredFrameRate(Parameters parms) {
        List<Integer> list60 = parms.getSupportedPreviewFrameRates();
        Collections.sort(list60, new Comparator<Integer>() {

            @Override
            public int compare(Integer lhs, Integer rhs) {
                return rhs - lhs;
            }
        });
        // closest rate not below kPreferFrameRate, list sorted descending
        int choiceDiff = Integer.MAX_VALUE;
        int choice = 0;
        int i = 0;
        for (Integer rate : list60) {
            if (rate >= kPreferFrameRate) {
                int diff = rate - kPreferFrameRate;
                if (diff < choiceDiff) {
                    choiceDiff = diff;
                    choice = i;
                }
                i++;
                continue;
            }
            break;
        }
        return list60.get(choice);
    }

    /**
     * Any flash mode whose name contains "torch" counts; a null mode list means no flash, so the
     * result is false.
     */
    private boolean supportTorch(Parameters parms) {

        boolean rc = false;
        List<String> modes = parms.getSupportedFlashModes();
        if (modes != null) {
            for (int i = 0, n = modes.size(); i < n; i++) {
                if (modes.get(i).contains("torch")) {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }

    /**
     * Returns 0 if the reflective lookup or the call throws.
     */
    private int getCameraCount() {
        int cameraCount = 0;
        try {
            Class<?> cameraClass = Class.forName("android.hardware.Camera");
            Method gNumberOfCamerasMethod = cameraClass.getMethod(
                    "getNumberOfCameras", new Class[]{});
            if (gNumberOfCamerasMethod != null) {
                cameraCount = (Integer) gNumberOfCamerasMethod.invoke(null,
                        new Object[]{});
            }
        } catch (Exception e) {
            Logger.error(this, e.getMessage());
        }
        return cameraCount;
    }

    /**
     * Picks the range with the highest maximum and, among equal maximums, the lowest minimum.
     * Example: {[15000,15000], [7000,30000], [15000,30000]} gives [7000,30000]. The result is null
     * for an empty list, and callers then skip setPreviewFpsRange.
     */
    private static int[] getMaxFrameRateRange(Parameters parms) {

        int[] maxRange = null;
        List<int[]> list = parms.getSupportedPreviewFpsRange();
        for (int[] range : list) {
            if (maxRange == null) {
                maxRange = range;
            } else if (range[1] > maxRange[1]) {
                maxRange = range;
            } else if (range[1] == maxRange[1] && range[0] < maxRange[0]) {
                maxRange = range;
            }
        }
        return maxRange;
    }


    /**
     * Maps the display rotation and facing to the encoder angle: at 90, back gives 90 and front
     * gives 270; at 270, front gives 90 and back gives 270. Rotations of 0 or 180 keep the
     * previous angle, which starts at 90.
     */
    private void setRotateAngle() {
        if (mFrameRotation == 90 || mFrameRotation == 270) {
            if (mFrameRotation == 90) {
                if (mCameraType != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mRotateAngle = 90;
                } else {
                    mRotateAngle = 270;
                }
            } else {
                if (mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mRotateAngle = 90;
                } else {
                    mRotateAngle = 270;
                }
            }
        }
    }

    /**
     * Counts cameras only; openFrontCamera still searches for one whose facing is front.
     */
    private boolean hasFrontCamera() {
        return getCameraCount() >= 2;
    }

    /**
     * A frame whose data is null is the exit signal for VideoEncodeRun.
     */
    static class VideoRawFrame {

        public byte[] data;
        public long pts;
    }

    /**
     * Takes queued frames until it sees an exit frame or the isExit flag, pushing each one to the
     * native context and returning its buffer to the pool.
     */
    class VideoEncodeRun implements Runnable {
        final CameraClient camera;
        LinkedBlockingQueue<VideoRawFrame> qframe;
        boolean isExit = false;
        int rotateAngle;

        public VideoEncodeRun(CameraClient _camera,
                              LinkedBlockingQueue _qframe, int _roateAngle) {
            camera = _camera;
            this.isExit = false;
            qframe = _qframe;
            rotateAngle = _roateAngle;
        }

        /**
         * The flag is set before the null frame is queued, so a thread blocked in take wakes up
         * and stops even if real frames are queued ahead of the null frame.
         */
        public void pushExitMsg() {
            this.isExit = true;
            VideoRawFrame rawFrame = new VideoRawFrame();
            rawFrame.data = null;

            try {
                qframe.put(rawFrame);
            } catch (Throwable e) {
                Logger.error(camera, e);
            }
        }

        @Override
        public void run() {
            VideoRawFrame rawFrame;
            while (true) {
                try {
                    rawFrame = qframe.take();
                    // Once isExit is set, frames still queued are not pushed.
                    if (isExit || rawFrame.data == null) {
                        break;
                    }
                    int ret = camera.PushData(camera.mCameraCtx, rawFrame.data,
                            rawFrame.data.length, rawFrame.pts, camera.mVideoWidth,
                            camera.mVideoHeight, rotateAngle);
                    if (ret != 0) {
                        Logger.error(camera, "Push video data failed!");
                    }
                    // Returns the buffer only if it matches the size of the current pool;
                    // startCamera may have replaced the pool with one of a different frame size
                    // after this frame was borrowed.
                    if (camera.framePool.getBufSize() == rawFrame.data.length) {
                        camera.framePool.ReturnByteArray(rawFrame.data);
                    }
                } catch (Throwable e) {
                    Logger.error(camera, e);
                }
            }
        }
    }
}
