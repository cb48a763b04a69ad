/*
 * Notified of a new width and height, or that the size was reset.
 */
package com.yy.wewatch.listener;

public abstract interface SizeChangeListener {
    public abstract void onSizeChanged(int width, int height);

    public abstract void onSizeReset();
}
