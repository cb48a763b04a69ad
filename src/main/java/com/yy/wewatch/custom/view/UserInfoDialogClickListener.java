/*
 * Routes clicks in the user info dialog by comparing the clicked view with each of the dialog's
 * buttons. Each button maps to one dialog action, and any other view does nothing.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.LoginDialogHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.util.Logger;

final class UserInfoDialogClickListener implements View.OnClickListener {
	UserInfoDialogClickListener(UserInfoDialog dialog) {
		this.dialog = dialog;
	}
	final UserInfoDialog dialog;
	
	@Override
	public void onClick(View view) {
	    if (view == this.dialog.mCloseImg) {
	        this.dialog.dismiss();
	    } else if (view == this.dialog.mAddToBlackListBtn) {
	        Logger.debug("devuser", "click on balcklist btn");
	        // No blacklist request is sent here; it waits for the confirm dialog.
	        this.dialog.showConfirmDialog();
	    } else if (view == this.dialog.mAddToFocusBtn) {
	        Logger.debug("devuser", "click on focus btn");
	        this.dialog.followUser();
	    } else if (view == this.dialog.mRemoveFromBlackListBtn) {
	        this.dialog.removeFromBlackList();
	    } else if (view == this.dialog.mRemoveFromFocusBtn) {
	        this.dialog.unfollowUser();
	    } else if (view == this.dialog.mReportViolationImg) {
	    	UserInfo userInfo = DataManager.getInstance().getUser();
			// A current user of type 1 gets the login dialog instead of a report. With no current
			// user the report goes ahead.
			if(userInfo != null && userInfo.type == 1) {
				LoginDialogHelper.showLoginDialog(this.dialog.getContext());
			} else {
				this.dialog.reportViolation();
			}
	        // The report click is counted in both cases.
	        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ReportBtn_Click, ReportLabel.REPORT_LABEL_REPORT_USERINFO);
	    }
	}
}
