/*
 * Click handler shared by two PublishLiveView buttons. The viewer image slides the viewer list in
 * or out depending on whether it is VISIBLE. The more button collapses or expands the pop-up menu,
 * turning itself between 0 and 45 degrees, and sends a click report each time.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class MoreButtonClickListener implements View.OnClickListener {
    final PublishLiveView liveView;

    MoreButtonClickListener(PublishLiveView view) {
        liveView = view;
    }

    @Override
    public final void onClick(View view) {
        if(view == liveView.mViewerImg)
        {
            if(liveView.mRecyclerView.getVisibility() == View.VISIBLE)
                liveView.slideRecyclerOut(true);
            else
                liveView.slideRecyclerIn(true);
        } else
        if(view == liveView.mMoreFunction)
        {
            // Cancels message 2 on the live view's handler when a handler exists; the item
            // listener does the same on every item tap.
            if(liveView.mHandler != null)
                liveView.mHandler.removeMessages(2);
            if(liveView.mPopupMenuView.isExpandedMenu())
            {
                // Closing turns the button back from 45 to 0 degrees before the animated collapse.
                PublishLiveView.rotateView(liveView.mMoreFunction, 45, 0);
                liveView.mPopupMenuView.hideMenu(true);
            } else
            {
                // Runs before showMenu, so any item change it makes is in place before the items
                // animate in.
                liveView.updatePopupMenuItems();
                PublishLiveView.rotateView(liveView.mMoreFunction, 0, 45);
                liveView.mPopupMenuView.showMenu(true);
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_PublishVideo_MoreBtn_Click, null);
        }
    }
}
