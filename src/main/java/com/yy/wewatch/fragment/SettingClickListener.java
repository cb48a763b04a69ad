package com.yy.wewatch.fragment;

import android.content.Intent;
import android.view.View;

import com.yy.wewatch.activity.AboutActivity;
import com.yy.wewatch.activity.VerifyActivity;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

/**
 * Routes taps in the settings screen by comparing the clicked view with the fragment's views.
 */
final class SettingClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Comparison is by identity, so only these exact view instances match; any other view is
        // ignored.
        if (v == fragment.mLogoutBtn) {
            fragment.doLogout();
        } else if (v == fragment.mBackBtn) {
            fragment.getActivity().onBackPressed();
        } else if (v == fragment.mPwdModify) {
            Intent intent = new Intent(fragment.getActivity(), VerifyActivity.class);
            // Verify type 3 opens the verification screen for the password-change flow this tap
            // reports.
            intent.putExtra("verify_type", 3);
            fragment.getActivity().startActivity(intent);
            // Each entry reports its click only after its action has been started.
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_Enter_Click, null);
        } else if (v == fragment.mAbout) {
            Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
            fragment.getActivity().startActivity(intent);
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_About_Enter_Click, null);
        } else if (v == fragment.mNotificationCenter) {
            fragment.showNotification();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_MsgNotify_Enter_Click, null);
        } else if (v == fragment.mCleanCache) {
            fragment.cleanCache();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Storage_Enter_Click, null);
        } else if (v == fragment.mFeedback) {
            fragment.showFeedback();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Feedback_Enter_Click, null);
        }
    }
}
