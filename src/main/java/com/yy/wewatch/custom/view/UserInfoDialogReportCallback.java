/*
 * Handles the reply to a user violation report from the user info dialog. A received reply is
 * parsed as JSON, and its result code decides between a success toast and an error message. Every
 * outcome also records a success or fail submit-result event.
 */
package com.yy.wewatch.custom.view;

import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoDialogReportCallback implements ResponseCallback {
	UserInfoDialogReportCallback(UserInfoDialog dialog) {
		this.dialog = dialog;
	}
	final UserInfoDialog dialog;

	@Override
	public void onSuccess(String res) {
	    Logger.info("UserInfoDialog", "reportUserViolation success callback " + res);
	    try {
	        JSONObject jsonObject = new JSONObject(res);
	        // optInt gives 0 when result_code is missing, so a reply such as {} counts as a
	        // success.
	        int resultCode = jsonObject.optInt("result_code");
	        if (resultCode == 0) {
	            Toast.makeText(this.dialog.getContext(), this.dialog.getContext().getResources().getString(R.string.report_success), Toast.LENGTH_SHORT).show();
	            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
	        } else {
	            // The server's result code is passed on so that the error shown matches it; no
	            // throwable is available here.
	            ApiErrorHandler.getInstance().showError(this.dialog.getContext(),resultCode, null);
	            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
	        }
	    } catch (JSONException e) {
	        Logger.error("UserInfoDialog", "reportUserViolation JSonUnmarshall exception " + e.toString());
	        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
	    }
	}

	@Override
	public void onFailure(int reason, String res, Throwable err) {
	    // A transport failure only logs and counts a failure; nothing is shown to the user.
	    Logger.info("UserInfoDialog", "reportUserViolation fail");
	    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
	}
}
