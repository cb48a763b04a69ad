/*
 * Runs on a Timer thread and turns hearts received since the last tick into a bubble batch for a
 * LiveView. A GONE view throws away all pending counts; otherwise a new batch starts only once the
 * previous one is used up.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;

import java.util.TimerTask;

final class BubbleTimerTask extends TimerTask {
    final LiveView liveView;

    @Override
    public final void run() {
        if (liveView.getVisibility() == View.GONE) {
            synchronized (LiveView.class) {
                liveView.mRecvHeartNum = 0;
                liveView.mBubbleNum = 0;
                liveView.mNextBubbleDelay = -1;
            }
        } else if (liveView.mBubbleNum <= 0 && liveView.mRecvHeartNum > 0) {
            // at most 20 bubbles, spread over one second
            synchronized (LiveView.class) {
                liveView.mBubbleNum = liveView.mRecvHeartNum > 20 ? 20 : liveView.mRecvHeartNum;
                liveView.mNextBubbleDelay = -1;
                liveView.mRecvHeartNum = 0;
            }
            // Example: 4 hearts give a 250 ms delay; 50 hearts are capped at 20 and give 50 ms;
            // mBubbleNum was just set to at least 1.
            liveView.mNextBubbleDelay = 1000 / liveView.mBubbleNum;
            liveView.postHeartAnimation();
        }
    }

    private BubbleTimerTask(LiveView view) {
        liveView = view;
    }

    BubbleTimerTask(LiveView view, byte b) {
        this(view);
    }

}
