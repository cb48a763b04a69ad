/*
 * Confirming the report dialog posts a violation report for the current live session to the server
 * and hands the reply to a ViolationReportCallback bound to the controller. It then dismisses the
 * dialog and records the confirm click.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;

import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.custom.live.LiveController;
import com.yy.wewatch.custom.live.ViolationReportCallback;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.RequestParams;

final class ReportConfirmClickListener implements android.view.View.OnClickListener {
    final LiveView liveView;

    ReportConfirmClickListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onClick(View view) {
        LiveController livecontroller = liveView.mLiveController;
        // The sid is read from the session's current info at click time.
        long l = livecontroller.session.current.sid;
        ViolationReportCallback violationreportcallback = new ViolationReportCallback(livecontroller);
        RequestParams requestparams = new RequestParams();
        // Form fields: the cached account as ticket, the session id and a fixed type 1 as decimal
        // strings, and an empty note.
        requestparams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestparams.put("sid", (new StringBuilder()).append(l).toString());
        requestparams.put("type", (new StringBuilder()).append(1).toString());
        requestparams.put("note", "");
        ApiConfig.getInstance();
        ServerApi.post(ApiConfig.buildUrl("/report/violation/live/session"), requestparams, violationreportcallback);
        // The dialog closes as soon as the request is handed to ServerApi.post; the reply goes
        // only to the callback.
        liveView.mConfirmDialog.dismiss();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_ConfirmDialogBtn_Click,
                ReportLabel.REPORT_LABEL_CONFIRM);
    }
}
