/*
 * Confirm-button handler for the report dialog. It submits the violation report, dismisses the
 * dialog and records a confirm click event.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

final class ConfirmDialogClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;

    ConfirmDialogClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.reportViolation();
        this.fragment.mConfirmDialog.dismiss();
        // The click is recorded once the request has started, whatever its later outcome.
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click, ReportLabel.REPORT_LABEL_CONFIRM);
    }
}
