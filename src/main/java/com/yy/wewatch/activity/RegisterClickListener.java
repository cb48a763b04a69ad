/*
 * One click handler shared by four views of the register screen, told apart by reference
 * comparison: back, submit, and the two password visibility toggles.
 */
package com.yy.wewatch.activity;

import android.view.View;

import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;

final class RegisterClickListener implements View.OnClickListener {
   final RegisterActivity activity;

   RegisterClickListener(RegisterActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(View var1) {
      // Back hides the keyboard before finishing and then reports a click. A view that matches
      // none of the four is ignored.
      if(var1 == this.activity.backButton) {
         SoftInputHelper.hideKeyboard(this.activity);
         this.activity.finish();
         HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_BackBtn_Click, null);
      } else if(var1 == this.activity.registerButton) {
         this.activity.submitRegistration();
      } else if(var1 == this.activity.passwordToggle) {
         this.activity.togglePasswordVisibility();
      } else if(var1 == this.activity.confirmPasswordToggle) {
         this.activity.toggleConfirmPasswordVisibility();
      }

   }
}
