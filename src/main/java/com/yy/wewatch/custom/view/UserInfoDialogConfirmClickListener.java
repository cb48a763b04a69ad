package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class UserInfoDialogConfirmClickListener implements View.OnClickListener {
	UserInfoDialogConfirmClickListener(UserInfoDialog dialog) {
		this.dialog = dialog;
	}
	final UserInfoDialog dialog;
	
	@Override
	public void onClick(View view) {
	    // The blacklist request is sent before the confirm dialog closes. Its reply arrives later
	    // through the blacklist callback.
	    this.dialog.addToBlackList();
	    this.dialog.mConfirmDialog.dismiss();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click, ReportLabel.REPORT_LABEL_CONFIRM);
    }
}
