/*
 * Switches the VOD screen to its end summary. It leaves full screen, hides the video view and the
 * loading indicator, and shows the control bar with the session title and the viewer and heart
 * totals read from the view. It then zeroes those counters and clears the viewer list.
 */
package com.yy.wewatch.activity;

import android.view.View;
import java.util.ArrayList;

final class VodShowStatsTask
  implements Runnable
{
  final VodActivity activity;

  VodShowStatsTask(VodActivity paramVodActivity)
  {
    this.activity = paramVodActivity;
  }
  
  @Override
  public final void run()
  {
    this.activity.vodView.setFullScreen(false);
    this.activity.vodView.setVisibility(View.GONE);
    this.activity.hideLoading();
    // The counts are read before the reset below clears them.
    int i = this.activity.vodView.getViewerNumber();
    int j = this.activity.vodView.getHeartNumber();
    this.activity.controlBar.setVisibility(View.VISIBLE);
    this.activity.sessionTitleText.setText(this.activity.liveSessionInfo.title);
    this.activity.viewerCountText.setText("" + i);
    this.activity.heartCountText.setText("" + j);
    this.activity.vodView.setViewerNumber(0);
    this.activity.vodView.setHeartNumber(0);
    this.activity.vodView.resetUserInfoList(new ArrayList());
  }
}
