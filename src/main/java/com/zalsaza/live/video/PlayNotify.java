/*
 * Calls onPlayStart once per stream start and onPlayEnd when the stream ends, using one flag that
 * Init and EndPlay reset.
 */
package com.zalsaza.live.video;

/**
 * Tells a view's listener when its stream starts to show (the first frame drawn after Init or a
 * new link) and when it ends.
 */
public class PlayNotify {
    public interface PlayListner {
        void onPlayStart();

        void onPlayEnd();
    }

    private PlayListner mListner;
    private boolean mFirstFrameDrawn = false;

    public void Init() {
        mFirstFrameDrawn = false;
    }

    public void Release() {
        // After Release the flag still changes, but no listener is called.
        mListner = null;
    }

    public void setPlayListner(PlayListner listner) {
        mListner = listner;
    }

    public void DrawNotify() {
        // Only the first call after Init or EndPlay notifies; later calls return here without
        // calling the listener.
        if (!mFirstFrameDrawn) {
            mFirstFrameDrawn = true;
            if (mListner != null) {
                mListner.onPlayStart();
            }
        }
    }

    /** false: a stream was linked, wait for its first frame; true: the stream ended. */
    public void EndPlay(boolean ended) {
        mFirstFrameDrawn = false;
        if (ended && mListner != null) {
            mListner.onPlayEnd();
        }
    }
}
