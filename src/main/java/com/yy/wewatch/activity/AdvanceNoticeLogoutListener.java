/*
 * Dialog button handler for the advance-notice screen. It asks the application to log out with the
 * flag true, hides the soft keyboard for that screen, and only then closes the dialog.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.login.SoftInputHelper;

final class AdvanceNoticeLogoutListener implements DialogInterface.OnClickListener {
   final AdvanceNoticeActivity activity;

   AdvanceNoticeLogoutListener(AdvanceNoticeActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(DialogInterface var1, int var2) {
      WeWatchApplication.getInstance().doLogout(true);
      SoftInputHelper.hideKeyboard(this.activity);
      var1.dismiss();
   }
}
