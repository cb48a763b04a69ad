/*
 * With a current live session, a click opens the exit dialog for confirmation; without one, it
 * goes straight to onBackPressed.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewPublishSubmitListener implements View.OnClickListener {
   final NewPublishActivity activity;

   NewPublishSubmitListener(NewPublishActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(View var1) {
      if(this.activity.publishController.getLiveState().hasCurrent()) {
         this.activity.showExitDialog();
      } else {
         this.activity.onBackPressed();
      }

   }
}
