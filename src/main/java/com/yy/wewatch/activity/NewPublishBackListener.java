/*
 * Routes a click to the publish activity's onBackPressed, so the view behaves the same as the
 * system back key.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewPublishBackListener implements View.OnClickListener {
   final NewPublishActivity activity;

   NewPublishBackListener(NewPublishActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(View var1) {
      this.activity.onBackPressed();
   }
}
