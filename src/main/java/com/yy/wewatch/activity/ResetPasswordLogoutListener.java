/*
 * Dialog button handler that forces a logout through the application singleton with false. It
 * neither dismisses the dialog nor finishes the activity itself.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

import com.yy.wewatch.WeWatchApplication;

final class ResetPasswordLogoutListener implements DialogInterface.OnClickListener {
   final ResetPasswordActivity activity;

   ResetPasswordLogoutListener(ResetPasswordActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(DialogInterface var1, int var2) {
      WeWatchApplication.getInstance().forceLogout(false);
   }
}
