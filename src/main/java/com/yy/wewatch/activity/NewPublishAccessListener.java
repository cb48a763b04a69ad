/*
 * Dialog button handler that quits publishing on the publish activity and then dismisses the
 * dialog; it does not finish the activity.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class NewPublishAccessListener implements DialogInterface.OnClickListener {
   final NewPublishActivity activity;

   NewPublishAccessListener(NewPublishActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(DialogInterface var1, int var2) {
      this.activity.quitPublish();
      var1.dismiss();
   }
}
