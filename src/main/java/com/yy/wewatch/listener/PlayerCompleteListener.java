/*
 * Single callback invoked when a player reports it has finished.
 */
package com.yy.wewatch.listener;

public abstract interface PlayerCompleteListener {
    public void onComplete();
}
