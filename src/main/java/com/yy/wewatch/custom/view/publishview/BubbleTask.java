/*
 * Timer tick that turns hearts counted on a PublishLiveView into a run of bubbles, locking on
 * PublishLiveView.class as its handler does. A gone view zeroes all counters.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

import java.util.TimerTask;

final class BubbleTask extends TimerTask {
    final PublishLiveView liveView;

    BubbleTask(PublishLiveView liveView) {
        this.liveView = liveView;
    }

    public final void run() {
        int bubbleNum = 20;

        if (this.liveView.getVisibility() == View.GONE) {
            synchronized (PublishLiveView.class) {
                this.liveView.mRecvHeartNum = 0;
                this.liveView.mBubbleNum = 0;
                this.liveView.mNextBubbleDelay = -1;
            }
        } else if (this.liveView.mBubbleNum <= 0 && this.liveView.mRecvHeartNum > 0) {
            synchronized (PublishLiveView.class) {
                // Hearts beyond 20 are dropped, since the count is zeroed below.
                if (this.liveView.mRecvHeartNum <= 20) {
                    bubbleNum = this.liveView.mRecvHeartNum;
                }

                this.liveView.mBubbleNum = bubbleNum;
                this.liveView.mNextBubbleDelay = -1;
                this.liveView.mRecvHeartNum = 0;
            }

            // Spreads the run over one second: 5 hearts give 200 ms between bubbles, and a capped
            // run of 20 gives 50 ms.
            this.liveView.mNextBubbleDelay = 1000 / this.liveView.mBubbleNum;
            this.liveView.postRefreshMessage();
        }

    }
}
