/*
 * On the stop button, dismisses the dialog, stops its countdown, reports a stop click, and only
 * then passes false to the callback. A null callback is skipped.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wewatch.report.HiidoReporter;

final class NetworkStopClickListener implements View.OnClickListener {
    final NetworkChangeManager manager;
    final NetworkChoiceCallback callback;

    NetworkStopClickListener(NetworkChangeManager manager,
            NetworkChoiceCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Dismisses only while the dialog is showing; the countdown stop and the report run either
        // way.
        if (manager.dialog.isShowing()) {
            manager.dialog.dismiss();
        }
        manager.dialog.stopNetworkChangeCounter();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Network_SwitchDialogBtn_Click, ReportLabel.REPORT_LABEL_STOP);
        if (callback != null) {
            callback.onContinueChoice(false);
        }
    }
}
