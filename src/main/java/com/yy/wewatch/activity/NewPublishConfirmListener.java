/*
 * Confirm button of the exit dialog. If a live session is current, publishing is quit and the
 * summary shown; the dialog is dismissed in every case.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewPublishConfirmListener implements View.OnClickListener {
   final NewPublishActivity activity;

   NewPublishConfirmListener(NewPublishActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(View var1) {
      if(this.activity.publishController.getLiveState().hasCurrent()) {
         this.activity.quitPublish();
         // showSummary always runs after quitPublish.
         this.activity.showSummary();
      }

      this.activity.exitDialog.dismiss();
   }
}
