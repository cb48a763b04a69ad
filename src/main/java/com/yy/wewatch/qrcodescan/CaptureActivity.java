/*
 * Scans QR codes from the camera preview and opens the decoded text in WebViewActivity. The
 * SurfaceView holder's callbacks drive the camera. surfaceCreated opens it and starts the preview
 * with this activity as the frame callback, and surfaceDestroyed releases it. Every frame goes
 * through decode. The first frame that yields text releases the camera, plays a beep and starts
 * the web page, and then the activity finishes. The camera field is shared by these callbacks and
 * releaseCamera, which nulls it so a second release does nothing.
 */
package com.yy.wewatch.qrcodescan;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yy.wewatch.R;
import com.yy.wewatch.activity.BaseActivity;
import com.yy.wewatch.activity.WebViewActivity;
import com.yy.wwbase.util.Logger;

/**
 * QR scanner started from the title bar popup. Camera preview frames are decoded until one holds
 * a code; the app's QR dialog puts a share link into its codes, so the text opens in the in-app
 * web page.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera = null;
    /**
     * One reader serves every frame; decode resets it after each attempt so no state carries over
     * to the next frame.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.scan_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() with no id can return null when there is no back-facing camera;
            // setPreviewDisplay then throws, and the catch below ends the activity.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera, or it is held by another app.
            Logger.error("WW", "scan camera open failed " + e);
            // Releasing before finishing keeps a half-opened camera from staying held.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The size is read for each frame because decode needs the width and height to lay out the
        // luminance plane.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        // Most frames hold no code; returning leaves the preview running for the next frame.
        if (text == null) {
            return;
        }
        // The camera is released first so that no further frame can decode and start a second page
        // while this one opens.
        releaseCamera();
        MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
        // MediaPlayer.create returns null when the sound cannot be prepared; the scan still opens
        // the page without the beep.
        if (beep != null) {
            beep.start();
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", text);
        intent.putExtra("title", "");
        startActivity(intent);
        finish();
    }

    /** The text of the QR code in a YUV preview frame, or null when the frame holds none. */
    final String decode(byte[] yuv, int width, int height) {
        // The source covers the whole frame from offset 0,0 with no mirroring and reads only the
        // leading width*height luminance bytes of the preview data.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // The reset runs on success and on failure alike, so the shared reader starts clean
            // for the next frame.
            reader.reset();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so that no frame is delivered to a camera
            // that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
