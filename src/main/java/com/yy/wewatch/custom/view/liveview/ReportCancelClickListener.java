/*
 * Cancels the report confirm dialog and records a confirm-dialog click with the cancel label, so
 * cancel and confirm share one action and differ only by label.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class ReportCancelClickListener implements android.view.View.OnClickListener {
    final LiveView liveView;

    ReportCancelClickListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onClick(View view) {
        liveView.mConfirmDialog.cancel();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click,
                ReportLabel.REPORT_LABEL_CANCEL);
    }
}
