/*
 * Animates heart bubbles for a LiveView and collapses its popup menu, on the handler's thread.
 * Message 1 sends one bubble from the heart centre to a point from randomHeartStartPoint. While
 * animation is enabled and bubbles remain, it reposts itself after mNextBubbleDelay, so a batch
 * counted in mBubbleNum drains one bubble per message. Message 2 closes the menu if it is
 * expanded.
 */
package com.yy.wewatch.custom.view.liveview;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;

import android.view.View;
import com.yy.wwbase.config.AppConfig;

final class BubbleHandler extends Handler {
    final LiveView liveView;

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                int center[] = liveView.getHeartCenter();
                PointF startPoint = new PointF(center[0], center[1]);
                PointF endPoint = liveView.randomHeartStartPoint();
                // The bubble is skipped while the heart centre has no positive coordinates, but
                // the count below still drops.
                if (liveView.mSurfaceView != null && center[0] > 0 && center[1] > 0)
                    liveView.mSurfaceView.bubbleAnimation(startPoint, endPoint);
                if (AppConfig.animationEnabled)
                    synchronized (LiveView.class) {
                        // This break leaves the switch from inside the lock and releases it, so
                        // the count never goes below zero.
                        if (liveView.mBubbleNum <= 0)
                            break;
                        liveView.mBubbleNum--;
                        // Example: mBubbleNum 3 becomes 2 and queues another message, then 1, then
                        // 0, which ends the chain; a GONE view also ends it.
                        if (liveView.mBubbleNum > 0 && liveView.getVisibility() != View.GONE)
                            liveView.mHandler.sendEmptyMessageDelayed(1, liveView.mNextBubbleDelay);
                    }
                break;
            }
            case 2: {
                if (liveView.mPopupMenuView.isExpandedMenu()) {
                    LiveView.rotateView(liveView.mMoreFunction, 45, 0);
                    liveView.mPopupMenuView.hideMenu(true);
                }
                break;
            }
        }
    }

    private BubbleHandler(LiveView view) {
        liveView = view;
    }

    BubbleHandler(LiveView view, byte b) {
        this(view);
    }
}
