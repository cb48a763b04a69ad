/*
 * One click handler shared by several LiveView children, chosen by which view was clicked. The
 * comment view or heart layout calls sendSystemChat, and the viewer image shows or hides the
 * audience list. The more button opens or closes the popup menu, rotates its icon to match and
 * reports the click.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class LiveViewClickListener implements android.view.View.OnClickListener {
    final LiveView liveView;

    @Override
    public final void onClick(View view) {
        if (view == liveView.mCommentView || view == liveView.mHeartLayout) {
            // Users not of type 1 send a heart here.
            if (DataManager.getInstance().getUser() != null
                    && DataManager.getInstance().getUser().type != 1)
                liveView.sendSystemChat();
        } else if (view == liveView.mViewerImg) {
            if (liveView.mRecyclerView.getVisibility() == View.VISIBLE) {
                liveView.hideRecyclerView(true);
            } else {
                liveView.showRecyclerView(true);
            }
        } else if (view == liveView.mMoreFunction) {
            if (liveView.mHandler != null) {
                // Drops any pending message 2, so a queued collapse in BubbleHandler cannot close
                // the menu just after this click opens it.
                liveView.mHandler.removeMessages(2);
            }
            if (liveView.mPopupMenuView.isExpandedMenu()) {
                // Rotating from 45 back to 0 undoes the 0 to 45 applied on opening, so the icon
                // angle follows the menu state.
                LiveView.rotateView(liveView.mMoreFunction, 45, 0);
                liveView.mPopupMenuView.hideMenu(true);
            } else {
                LiveView.rotateView(liveView.mMoreFunction, 0, 45);
                liveView.mPopupMenuView.showMenu(true);
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Live_MoreBtn_Click, null);
        }
    }

    LiveViewClickListener(LiveView view) {
        liveView = view;
    }
}
