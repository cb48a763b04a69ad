package com.yy.wewatch.activity;

import android.view.View;

import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class ResetPasswordClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordClickListener(ResetPasswordActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        if(var1 == this.activity.backButton) {
            SoftInputHelper.hideKeyboard(this.activity);
            this.activity.finish();
            // Read after finish, which still leaves the intent available.
            int var2 = this.activity.getIntent().getIntExtra("verify_type", 0);
            if(var2 == 2) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_BackBtn1_Click, null);
            } else if(var2 == 3) {
                HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_BackBtn2_Click, null);
            }
        } else if(var1 == this.activity.passwordToggle) {
            ResetPasswordActivity.togglePasswordVisible(this.activity);
        } else if(var1 == this.activity.confirmToggle) {
            ResetPasswordActivity.toggleConfirmVisible(this.activity);
        } else if(var1 == this.activity.submitButton) {
            ResetPasswordActivity.submitReset(this.activity);
        }

    }
}
