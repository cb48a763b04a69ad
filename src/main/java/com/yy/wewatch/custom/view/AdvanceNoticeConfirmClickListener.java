/*
 * Handles the confirm button of an advance notice item's delete dialog. It deletes the notice's
 * prediction by its pid, closes the dialog and records a confirm click.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class AdvanceNoticeConfirmClickListener implements View.OnClickListener {
	AdvanceNoticeConfirmClickListener(AdvanceNoticeItemView view) {
		item = view;
	}
	final AdvanceNoticeItemView item;

	@Override
	public void onClick(View v) {
		//删除预告
		item.mAdvanceNoticeController.deletePrediction(item.mPredictionInfo.pid, true);
		item.mDeleteDialog.dismiss();
		HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_AdvanceNotice_DeleteDialog_Click,
				ReportLabel.REPORT_LABEL_CONFIRM);
	}
}
