/*
 * Main-thread handler for the publish view: message 1 launches one bubble animation and counts it
 * off the current run, and message 2 collapses an open popup menu. The bubble count and delay are
 * shared with BubbleTask under the PublishLiveView.class lock.
 */
package com.yy.wewatch.custom.view.publishview;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yy.wwbase.config.AppConfig;

final class PublishLiveHandler extends Handler {
    final PublishLiveView liveView;

    PublishLiveHandler(PublishLiveView liveView) {
        this.liveView = liveView;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: {
                // Start point is the heart icon's centre, end point a random point near the top
                // right.
                int[] offsets = this.liveView.getHeartImgCenter();
                PointF bubbleFrom = new PointF((float) offsets[0], (float) offsets[1]);
                PointF bubbleTo = this.liveView.computeHeartStartPoint();
                if (this.liveView.mSurfaceView != null) {
                    this.liveView.mSurfaceView.bubbleAnimation(bubbleFrom, bubbleTo);
                }

                // The count drops even when no surface view was set and nothing was drawn.
                this.liveView.mBubbleNum--;
                // The next bubble is scheduled from here only when AppConfig.debug is set;
                // otherwise handling ends after one bubble.
                if (!AppConfig.debug)
                    break;
                synchronized (PublishLiveView.class) {
                    if (this.liveView.mBubbleNum <= 0) {
                        break;
                    }
                    this.liveView.mBubbleNum--;
                    // Re-sends message 1 after mNextBubbleDelay while bubbles remain and the view
                    // is not gone.
                    if (this.liveView.mBubbleNum > 0 && liveView.getVisibility() != View.GONE) {
                        this.liveView.mHandler.sendEmptyMessageDelayed(1, this.liveView.mNextBubbleDelay);
                        break;
                    }
                    break;
                }
            }
            case 2: {
                if (this.liveView.mPopupMenuView.isExpandedMenu()) {
                    // Turns the more-function button back from 45 to 0 degrees as the menu closes.
                    PublishLiveView.rotateView(this.liveView.mMoreFunction, 45, 0);
                    this.liveView.mPopupMenuView.hideMenu(true);
                }

                break;
            }
        }
    }
}
