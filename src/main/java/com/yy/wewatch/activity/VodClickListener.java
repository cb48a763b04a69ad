/*
 * Click handler for the playback screen. Replay hides the control bar, shows the video view and
 * the loading indicator, and restarts playback; close finishes the activity.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class VodClickListener implements View.OnClickListener {
   final VodActivity activity;

   VodClickListener(VodActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onClick(View var1) {
      if(var1 == this.activity.replayButton) {
         this.activity.controlBar.setVisibility(View.GONE);
         this.activity.vodView.setVisibility(View.VISIBLE);
         this.activity.showLoading();
         // Visibility and loading are set before play is called on the controller's player.
         this.activity.vodController.player.play();
      } else if(var1 == this.activity.closeButton) {
         this.activity.finish();
      }

   }
}
