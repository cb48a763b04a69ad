/*
 * Back button handler for the verify screen. It hides the keyboard, performs a back press, and
 * reports a back-click event chosen by the activity's verifyType.
 */
package com.yy.wewatch.activity;

import android.view.View;

import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class VerifyBackClickListener implements View.OnClickListener {
    final VerifyActivity activity;

    VerifyBackClickListener(VerifyActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        if(var1 == this.activity.backButton) {
            SoftInputHelper.hideKeyboard(this.activity);
            this.activity.onBackPressed();
            // verifyType 1 reports the register back event, while 2 and 3 report the two password
            // back events. Other values report nothing, and clicks on any other view do nothing at
            // all.
            if(this.activity.verifyType == 1) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_BackBtn_Click, null);
            } else if(this.activity.verifyType == 2) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_BackBtn1_Click, null);
            } else if(this.activity.verifyType == 3) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_BackBtn2_Click, null);
            }
        }

    }
}
