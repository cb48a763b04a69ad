/*
 * Shows and records the outcome of a live-session violation report. Success shows a short toast
 * and logs a success click event. A rejected code, an unparsable reply or a network failure each
 * log a failure event. A reply arriving after the user left the room is only logged, with no toast
 * and no event.
 */
package com.yy.wewatch.custom.live;

import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

public final class ViolationReportCallback implements ResponseCallback {
  final LiveController controller;

  public ViolationReportCallback(LiveController paramLiveController) {
    this.controller = paramLiveController;
  }

  @Override
  public final void onSuccess(String paramString) {
    if (!this.controller.session.hasCurrent()) {
      Logger.info("WW", " LiveController reportViolation not in Live room");
      return;
    }
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.optInt("result_code");
      // Code 0 toasts the localized success text; any other code goes to ApiErrorHandler with that
      // code.
      if (i == 0) {
        Toast.makeText(this.controller.context, this.controller.context.getResources().getString(R.string.live_report_success), Toast.LENGTH_SHORT).show();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
      } else {
        ApiErrorHandler.getInstance().showError(this.controller.context, i, null);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
      }
    } catch (JSONException localJSONException) {
      // A parse failure shows nothing to the user and only records the failure event.
      Logger.error("WW", " report violation JSonUnmarshall exception " + localJSONException.toString());
      HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
    }
  }

  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {
    // A network failure is neither shown nor checked against the session; it only logs and records
    // a failure event.
    Logger.info("LiveController", "reportLiveViolation fail");
    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
  }
}
