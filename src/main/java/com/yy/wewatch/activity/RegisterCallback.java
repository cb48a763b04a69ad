/*
 * Response callback for the registration request. A successful body goes to the register activity
 * for handling, while any failure shows an error and reports a submit-failure event.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;

final class RegisterCallback implements ResponseCallback {
   final RegisterActivity activity;

   RegisterCallback(RegisterActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onSuccess(String var1) {
      this.activity.handleRegisterResponse(var1);
   }

   @Override
   public final void onFailure(int var1, String var2, Throwable var3) {
      // The failure code and message are not passed on; the error is shown with code -1 and the
      // throwable, using the application context.
      ApiErrorHandler.getInstance().showError(this.activity.getApplicationContext(), -1, var3);
      HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Register_SubmitFailure_Count, ReportLabel.REPORT_LABEL_REGIST_OTHER);
   }
}
