/*
 * Dialog button handler that only dismisses the dialog, leaving the publish activity and its
 * publishing state untouched.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class NewPublishDismissListener implements DialogInterface.OnClickListener {
   final NewPublishActivity activity;

   NewPublishDismissListener(NewPublishActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(DialogInterface var1, int var2) {
      var1.dismiss();
   }
}
