/*
 * Finishes the publish activity when the attached view is clicked, with no confirmation dialog and
 * no result.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewPublishFinishListener implements View.OnClickListener {
   final NewPublishActivity activity;

   NewPublishFinishListener(NewPublishActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(View var1) {
      this.activity.finish();
   }
}
