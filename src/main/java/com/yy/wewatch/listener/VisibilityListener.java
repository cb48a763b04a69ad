/*
 * Single callback that reports whether something became visible or hidden.
 */
package com.yy.wewatch.listener;

public abstract interface VisibilityListener {
    public abstract void onVisibilityChanged(boolean visible);
}
