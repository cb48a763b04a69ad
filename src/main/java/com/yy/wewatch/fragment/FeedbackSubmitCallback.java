/*
 * Receives the feedback-submit HTTP result for FeedbackFragment. Both paths hide the progress
 * dialog, make mSubmitRes visible and report the outcome to analytics. On success it also clears
 * the input box and schedules ClearSubmitResultTask to blank the message five seconds later.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.R;
import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

final class FeedbackSubmitCallback implements ResponseCallback {
    FeedbackSubmitCallback(FeedbackFragment paramFeedbackFragment) {
        fragment = paramFeedbackFragment;
    }

    public final void onSuccess(String callbackResult) {
        Logger.info("WW", "submitFeedback onSuccess callbackData " + callbackResult);
        fragment.mSubmitRes.setVisibility(View.VISIBLE);
        if (fragment.mProgressDialog != null) {
            fragment.mProgressDialog.hide();
        }
        try {
            JSONObject localJSONObject = new JSONObject(callbackResult);
            // optInt gives 0 when result_code is missing, so such a reply counts as success.
            if (localJSONObject.optInt("result_code") == 0) {
                fragment.mFeedbackEditText.setText("");
                fragment.mSubmitRes.setText(R.string.feedback_submit_success);
                // The colour is a packed ARGB int, as setTextColor expects.
                fragment.mSubmitRes.setTextColor(-12016702);
                // 5000L is in milliseconds; the task is posted on mSubmitRes itself, so it runs on
                // that view's UI thread.
                fragment.mSubmitRes.postDelayed(new ClearSubmitResultTask(this), 5000L);
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Feedback_SubmitResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
            }
            else {
            	HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Feedback_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
            }
        }
        catch (Exception e) {
            // A body that is not valid JSON lands here and is reported as a failure.
            Logger.error("WW", "submitFeedback onSuccess Exception " + e.toString());
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Feedback_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
        }
    }

    public final void onFailure(int errorType, String errorCode, Throwable paramThrowable) {
        Logger.error("WW", "submitFeedback onFail callbackData " + errorCode);
        if (fragment.mProgressDialog != null) {
            fragment.mProgressDialog.hide();
        }
        fragment.mSubmitRes.setVisibility(View.VISIBLE);
        fragment.mSubmitRes.setText(R.string.feedback_submit_fail);
        // The failure text uses its own packed ARGB colour, and it is set on every transport
        // failure.
        fragment.mSubmitRes.setTextColor(-130816);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Feedback_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
    }

    final FeedbackFragment fragment;
}
