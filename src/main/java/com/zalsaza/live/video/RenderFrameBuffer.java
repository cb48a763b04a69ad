/*
 * Immutable wrapper around a native long handle, passed to the rendering code unchanged.
 */
package com.zalsaza.live.video;

/**
 * The engine's frame buffer that a GL view renders from; getContext is its native handle.
 */
public class RenderFrameBuffer {
    private final long mContext;

    public RenderFrameBuffer(long context) {
        mContext = context;
    }

    public long getContext() {
        return mContext;
    }
}
