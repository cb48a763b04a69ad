/*
 * Shared click handler for the verify screen. It compares the clicked view with the fragment's
 * fields to request a code, submit the entered code or show the user agreement, and records
 * analytics for the code and agreement buttons.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class VerifyClickListener implements View.OnClickListener {
    final VerifyFragment fragment;

    VerifyClickListener(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.fragment.mGetCodeBtn) {
            this.fragment.requestVerifyCode();
            // Focus moves to the code field right after the request, ready for input.
            this.fragment.mVerifyCodeEditText.requestFocus();
            // Only verify types 1 and 2 are recorded, each with its own action; other types send
            // no event.
            if (this.fragment.mVerifyType == 1) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_GetCodeBtn_Click, null);
            } else if (this.fragment.mVerifyType == 2) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_GetCodeBtn_Click, null);
            }
        } else if (v == this.fragment.mVerifyCodeBtn) {
            this.fragment.submitVerifyCode();
        } else if (v == this.fragment.mAgreement) {
            this.fragment.showUserProtocol();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_UserProtocolBtn_Click, null);
        }
    }
}
