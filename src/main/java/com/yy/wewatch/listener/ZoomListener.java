/*
 * Receives the zoom level that ZoomTouchListener computes and applies to the camera.
 */
package com.yy.wewatch.listener;

public abstract interface ZoomListener {
    public abstract void onZoomChanged(int zoom);
}
