/*
 * Turns a two-finger pinch on a view into camera zoom levels on YCMedia. A second finger down
 * records the finger spread and enters zoom mode. Each move converts the change in spread into
 * zoom steps, clamps the result to 0..getMaxZoom, notifies the listener and then applies the
 * level. Lifting any finger ends zoom mode. The fields mode and oldDist carry state between touch
 * events.
 */
package com.yy.wewatch.listener;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalsaza.live.YCMedia;
import com.yy.wwbase.util.Logger;

public final class ZoomTouchListener implements View.OnTouchListener {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private int mode = MODE_NONE;
    private float oldDist = 0;
    /**
     * Pixel height of the default display at construction; pinch distance is scaled against it.
     */
    private int screenHeight = 0;
    private ZoomListener zoomListener = null;

    public ZoomTouchListener(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
    }

    public void setZoomListener(final ZoomListener listener) {
        zoomListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean setValidZoomY = false;
        // Without zoom support onTouch returns false, leaving the event to other handlers.
        if (!YCMedia.getInstance().isZoomSupported()) {
            Logger.warn("WW", "ZoomTouchListener onTouch not support zoom!");
        } else {
            int zoom = YCMedia.getInstance().getZoom();
            int eventAction = event.getActionMasked();
            switch (eventAction) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = spacing(event);
                    // A spread of 10 px or less, including the 0 that spacing returns for a single
                    // pointer, leaves mode unchanged.
                    if (oldDist > 10f) {
                        mode = MODE_ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    mode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_ZOOM) {
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            // Example: with a screen height of 1920 and a max zoom of 30, fingers
                            // moving 320 px further apart give 320 * 2 / 1920 * 30 = 10 steps. The
                            // int cast truncates, so a change smaller than one step gives 0.
                            int step = (int) ((newDist - oldDist) * 2.0F
                                    / screenHeight * YCMedia
                                    .getInstance().getMaxZoom());
                            int tmpZoomY = zoom + step;
                            // Clamps to 0..getMaxZoom, so pinching in by 5 steps from level 2
                            // gives 0.
                            if (tmpZoomY > 0) {
                                if (tmpZoomY >= YCMedia.getInstance().getMaxZoom()) {
                                    tmpZoomY = YCMedia.getInstance().getMaxZoom();
                                }
                            } else {
                                tmpZoomY = 0;
                            }
                            // Each step is measured from the spread at the last non-zero step, so
                            // small moves add up across moves.
                            if (step != 0) {
                                oldDist = newDist;
                            }
                            if (zoomListener != null) {
                                zoomListener.onZoomChanged(tmpZoomY);
                            }
                            YCMedia.getInstance().setZoom(tmpZoomY);
                        }
                    }
                    break;
            }
            // Every event is consumed while zoom is supported
            setValidZoomY = true;
        }
        return setValidZoomY;
    }


    /**
     * Adds a fraction of the maximum zoom: rate 0.1 with a max of 30 moves level 5 to 8, clamped
     * the same way as in onTouch.
     */
    private void zoomBy(int zoom, float rate) {
        int tmpZoomY = 0;
        tmpZoomY = zoom + (int) (YCMedia.getInstance().getMaxZoom() * rate);
        if (tmpZoomY <= 0) {
            tmpZoomY = 0;
        } else if (tmpZoomY >= YCMedia.getInstance().getMaxZoom()) {
            tmpZoomY = YCMedia.getInstance().getMaxZoom();
        }
        if (zoomListener != null) {
            zoomListener.onZoomChanged(tmpZoomY);
        }
        YCMedia.getInstance().setZoom(tmpZoomY);
    }

    /**
     * Distance between the first two pointers; a null event or a single-pointer event gives 0.
     */
    private static float spacing(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
}
