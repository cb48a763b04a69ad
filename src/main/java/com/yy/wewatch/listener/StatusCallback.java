/*
 * Single callback with no arguments, signalling that a status changed.
 */
package com.yy.wewatch.listener;

public abstract interface StatusCallback {
    public abstract void onStatusChanged();
}
