/*
 * Handles the confirm button of the video view's report dialog. It sends the violation report,
 * closes the dialog and records a confirm click.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class VodViewConfirmClickListener implements View.OnClickListener {
	VodViewConfirmClickListener(VodView view) {
		this.view = view;
	}
	final VodView view;
	
	@Override
	public void onClick(View view) {
		VodViewConfirmClickListener.this.view.reportViolation();
		VodViewConfirmClickListener.this.view.mConfirmDialog.dismiss();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click, ReportLabel.REPORT_LABEL_CONFIRM);
	}
}
