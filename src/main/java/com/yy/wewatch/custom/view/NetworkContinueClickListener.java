/*
 * On the continue button, passes true to the callback before dismissing the dialog, stopping its
 * countdown and reporting a continue click. A null callback is skipped.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wewatch.report.HiidoReporter;

final class NetworkContinueClickListener implements View.OnClickListener {
    final NetworkChangeManager manager;
    final NetworkChoiceCallback callback;

    NetworkContinueClickListener(NetworkChangeManager manager,
            NetworkChoiceCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        if (callback != null) {
            callback.onContinueChoice(true);
        }
        // The dialog is reached through the manager's field, so that field must not be null here.
        manager.dialog.dismiss();
        manager.dialog.stopNetworkChangeCounter();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Network_SwitchDialogBtn_Click, ReportLabel.REPORT_LABEL_CONTINUE);
    }
}
