package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class UserInfoDialogCancelClickListener implements View.OnClickListener {
	UserInfoDialogCancelClickListener(UserInfoDialog dialog) {
		this.dialog = dialog;
	}
	final UserInfoDialog dialog;
	
	@Override
	public void onClick(View view) {
	    // cancel() rather than dismiss() closes the confirm dialog without blacklisting. The
	    // choice is recorded as cancel.
	    this.dialog.mConfirmDialog.cancel();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click, ReportLabel.REPORT_LABEL_CANCEL);
	}
}
