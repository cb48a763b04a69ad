/*
 * Handles a click by cancelling the UserDetailFragment's mConfirmDialog and then reporting a
 * confirm-dialog button click with the cancel label.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class ConfirmCancelClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    ConfirmCancelClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // mConfirmDialog is dereferenced without a check, so it must exist whenever this listener
        // can fire.
        fragment.mConfirmDialog.cancel();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click, ReportLabel.REPORT_LABEL_CANCEL);
    }
}
