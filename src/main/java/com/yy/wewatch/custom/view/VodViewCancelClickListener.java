/*
 * Handles the cancel button of the video view's report confirm dialog. It cancels the dialog
 * without reporting the video and records a cancel click.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class VodViewCancelClickListener implements View.OnClickListener {
	VodViewCancelClickListener(VodView view) {
		this.view = view;
	}
	final VodView view;
	
	@Override
	public void onClick(View view) {
		VodViewCancelClickListener.this.view.mConfirmDialog.cancel();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click, ReportLabel.REPORT_LABEL_CANCEL);
	}
}
