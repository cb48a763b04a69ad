/*
 * Runs when the audience list stops scrolling. It records in the live session how far the visible
 * range reaches, and once the last item is visible it asks the controller for the next page from
 * that position. A list scrolled back to the top records index 0 and loads nothing.
 */
package com.yy.wewatch.custom.view.liveview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yy.wewatch.custom.live.LiveController;

final class ListScrollListener extends RecyclerView.OnScrollListener {
    final LiveView liveView;

    ListScrollListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
        // 0 is SCROLL_STATE_IDLE, so positions are read only once scrolling has stopped.
        if (i == 0) {
            LinearLayoutManager linearlayoutmanager = (LinearLayoutManager) recyclerview.getLayoutManager();
            int j = linearlayoutmanager.findFirstVisibleItemPosition();
            if (j == 0) {
                if (liveView.mLiveController != null) {
                    liveView.mLiveController.session.index = j;
                }
                return;
            }
            // k is one past the last visible item. Example: items 10 to 19 visible in a list of 20
            // give k 20, which equals the item count and loads from 20.
            int k = linearlayoutmanager.findLastVisibleItemPosition() + 1;
            if (liveView.mLiveController != null) {
                liveView.mLiveController.session.index = k;
                // reached the end of the audience list: restart the refresh timer and load more
                if (k >= linearlayoutmanager.getItemCount()) {
                    LiveController livecontroller = liveView.mLiveController;
                    if (livecontroller.handler != null) {
                        // Removing before reposting keeps one pending audienceTask and moves the
                        // next periodic refresh to 5 seconds after this load.
                        livecontroller.handler.removeCallbacks(livecontroller.audienceTask);
                        livecontroller.handler.postDelayed(livecontroller.audienceTask, 5000L);
                    }
                    liveView.mLiveController.syncAudienceList(liveView.mLiveController.session.current.sid, k);
                    return;
                }
            }
        }
    }
}
