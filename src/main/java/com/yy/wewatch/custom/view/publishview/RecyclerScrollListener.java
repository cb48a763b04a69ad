/*
 * Scroll listener for the viewer list that records a position in the live state's index each time
 * scrolling stops. It stores 0 when the first item is visible, otherwise one past the last visible
 * item, and calls the controller when that reaches the item count.
 */
package com.yy.wewatch.custom.view.publishview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final PublishLiveView liveView;

    RecyclerScrollListener(PublishLiveView publishliveview)
    {
        liveView = publishliveview;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state)
    {
        super.onScrollStateChanged(recyclerView, state);
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so this runs once per settled scroll rather than on
        // every frame.
        if(state == 0)
        {
            // Requires the list to use a LinearLayoutManager; any other manager fails this cast.
            LinearLayoutManager linearlayoutmanager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int i = linearlayoutmanager.findFirstVisibleItemPosition();
            if(i == 0)
            {
                liveView.mPublishController.getLiveState().index = i;
            } else
            {
                // One past the last visible position. For example, last visible 19 gives 20, which
                // with 20 items equals getItemCount and enters the branch below.
                int j = 1 + linearlayoutmanager.findLastVisibleItemPosition();
                if(liveView.mPublishController != null)
                {
                    liveView.mPublishController.getLiveState().index = j;
                    // reached the end of the list: push the periodic sync back and request the next page
                    if(j >= linearlayoutmanager.getItemCount())
                    {
                        liveView.mPublishController.scheduleHeartbeat();
                        // Passes current.sid and j, the number of items up to the end of the
                        // visible range.
                        liveView.mPublishController.setMemberRole(liveView.mPublishController.getLiveState().current.sid, j);
                    }
                }
            }
        }
    }
}
