/*
 * Response callback for the password reset request. A success body is handed to the reset
 * activity, and a failure shows an error with code -1 from the application context.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class ResetPasswordCallback implements ResponseCallback {
   final ResetPasswordActivity activity;

   ResetPasswordCallback(ResetPasswordActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onSuccess(String var1) {
      this.activity.handleResetResponse(var1);
   }

   @Override
   public final void onFailure(int var1, String var2, Throwable var3) {
      ApiErrorHandler.getInstance().showError(this.activity.getApplicationContext(), -1, var3);
   }
}
