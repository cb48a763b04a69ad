/*
 * Handles a pick in the video view's popup menu. Each pick first hides the keyboard when there is
 * an activity, cancels any pending menu collapse, stops the more button's animation and hides the
 * menu, and only then acts on the position. The positions depend on whose video it is. On another
 * user's video 0 reports, 1 shares and 2 goes full screen, while on one's own video 0 shares and 1
 * goes full screen.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.custom.view.publishview.OnItemClickListener;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.LoginDialogHelper;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class VodViewPublishMenuListener implements OnItemClickListener {
	VodViewPublishMenuListener(VodView vodView) {
		this.view = vodView;
	}
	final VodView view;
	
    @Override
    public void onItemClick(View view, int position) {
        if (VodViewPublishMenuListener.this.view.mActivity != null) {
            SoftInputHelper.hideKeyboard(VodViewPublishMenuListener.this.view.mActivity);
        }
        if (VodViewPublishMenuListener.this.view.mHandler != null) {
        	// Message 2 would collapse the menu later; it is removed because the menu is hidden
        	// right away.
        	VodViewPublishMenuListener.this.view.mHandler.removeMessages(2);
        }
        VodViewPublishMenuListener.this.view.mMoreFunction.clearAnimation();
        VodViewPublishMenuListener.this.view.mPopupMenu.hideMenu(false);
        if (!VodViewPublishMenuListener.this.view.mIsMyVideo) {
            if (position == 0) {
                UserInfo userInfo = DataManager.getInstance().getUser();
                // A user of type 1 is shown the login dialog instead of the report confirm dialog.
                // The report click is counted either way.
                if (userInfo != null && userInfo.type == 1) {
                    LoginDialogHelper.showLoginDialog(VodViewPublishMenuListener.this.view.getContext());
                } else {
                	VodViewPublishMenuListener.this.view.showConfirmDialog();
                }
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ReportBtn_Click, ReportLabel.REPORT_LABEL_REPORT_VIDEO);
            } else if (position == 1) {
            	VodViewPublishMenuListener.this.view.showShareDialog();
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Vod_ShareBtn_Click, null);
            } else if (position == 2) {
                SoftInputHelper.hideKeyboard(VodViewPublishMenuListener.this.view.mActivity);
                VodViewPublishMenuListener.this.view.setFullScreen(true);
                VodViewPublishMenuListener.this.view.setVisibility(View.GONE);
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Vod_FullScreenBtn_Click, null);
            }
        } else if (position == 0) {
        	VodViewPublishMenuListener.this.view.showShareDialog();
        } else if (position == 1) {
            SoftInputHelper.hideKeyboard(VodViewPublishMenuListener.this.view.mActivity);
            VodViewPublishMenuListener.this.view.setFullScreen(true);
            // Own videos go full screen the same way but record no click event.
            VodViewPublishMenuListener.this.view.setVisibility(View.GONE);
        }
    }
}
