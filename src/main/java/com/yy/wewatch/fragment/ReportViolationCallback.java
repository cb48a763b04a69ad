/*
 * Callback for the violation-report request that turns the reply into a success or failure
 * analytics event. A successful body is parsed as JSON and its result code decides the label, a
 * nonzero code is also shown to the user, and a parse error or transport failure is logged and
 * counted as a failure.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportViolationCallback implements ResponseCallback {
    final UserDetailFragment fragment;

    ReportViolationCallback(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        Logger.info("UserInfoFragment", "reportUserViolation success callback " + response);
        try {
            JSONObject jsonObj = new JSONObject(response);
            // optInt returns 0 when result_code is absent, so a reply without that key counts as
            // success.
            int error = jsonObj.optInt("result_code");
            if (error == 0) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
                return;
            }
            // A nonzero code is shown through the shared handler with no throwable and then
            // counted as a failure.
            ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), error, null);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
        } catch (JSONException je) {
            Logger.error("UserInfoFragment", "reportUserViolation JSonUnmarshall exception " + je.toString());
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
        }
    }

    @Override
    public final void onFailure(int urlId, String url, Throwable t) {
        // A transport failure shows no error dialog, unlike the nonzero-code path.
        Logger.info("UserInfoFragment", "reportUserViolation fail");
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
    }
}
