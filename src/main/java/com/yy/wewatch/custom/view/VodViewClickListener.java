/*
 * Routes clicks on the video view's close button, play control and more button to the activity,
 * the video controller and the popup menu.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.R;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class VodViewClickListener implements View.OnClickListener {
	VodViewClickListener(VodView view) {
		this.view = view;
	}
	final VodView view;
	
	@Override
	public void onClick(View v) {
        if (v == view.mCloseImg) {
            if (view.mActivity != null) {
            	view.mActivity.finish();
            }
        } else if (v == view.mControlThumb && view.mVodCtrl != null) {
            // In state 4 the control does nothing. State 1 pauses and shows the play icon, and any
            // other state plays and shows the pause icon.
            if (view.mVodCtrl.state != 4) {
                if (view.mVodCtrl.state == 1) {
                	view.mVodCtrl.pause();
                	view.mControlThumb.setImageResource(R.drawable.vod_play);
                } else {
                	view.mVodCtrl.player.play();
                	view.mControlThumb.setImageResource(R.drawable.vod_pause);
                }
            }
        } else if (v == view.mMoreFunction) {
            if (view.mHandler != null) {
                // Drops a pending message 2, which VodViewHandler uses to collapse the menu, so a
                // delayed collapse cannot undo this toggle.
                view.mHandler.removeMessages(2);
            }
            if (view.mPopupMenu.isExpandedMenu()) {
                VodView.rotateView(view.mMoreFunction, 45, 0);
                view.mPopupMenu.hideMenu(true);
            } else {
            	VodView.rotateView(view.mMoreFunction, 0, 45);
            	view.mPopupMenu.showMenu(true);
            }
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Vod_MoreBtn_Click, null);
        }
    }
}
