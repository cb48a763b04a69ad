/*
 * Handles the cancel button of an advance notice item's delete dialog. It only closes the dialog
 * and records a cancel click, so the prediction stays in place.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class AdvanceNoticeDeleteCancelListener implements View.OnClickListener {
	AdvanceNoticeDeleteCancelListener(AdvanceNoticeItemView item) {
		this.item = item;
	}
	final AdvanceNoticeItemView item;
	
	@Override
	public void onClick(View v) {
        item.mDeleteDialog.dismiss();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_DeleteDialog_Click, ReportLabel.REPORT_LABEL_CANCEL);
	}
}
