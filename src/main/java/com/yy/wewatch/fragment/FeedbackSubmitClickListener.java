/*
 * Submit button handler: it starts the feedback submission, whose result later arrives in
 * FeedbackSubmitCallback, and then reports the button click to analytics.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    FeedbackSubmitClickListener(FeedbackFragment paramFeedbackFragment) {
        fragment = paramFeedbackFragment;
    }

    public final void onClick(View v) {
        fragment.submitFeedback();

        // The click is reported as soon as submitFeedback returns, whatever the request later
        // yields.
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Feedback_SubmitBtn_Click, null);
    }

    final FeedbackFragment fragment;
}
