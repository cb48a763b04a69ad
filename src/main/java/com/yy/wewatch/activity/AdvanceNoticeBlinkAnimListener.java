/*
 * Shows the notice activity's tip text when a blink animation starts. When it ends, the listener
 * schedules AdvanceNoticeDelayedRunnable on the activity's handler, which hides the tip five
 * seconds later.
 */
package com.yy.wewatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AdvanceNoticeBlinkAnimListener
  extends AnimatorListenerAdapter
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeBlinkAnimListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // With no handler, nothing is scheduled and the tip stays visible.
    if (this.activity.handler != null) {
      this.activity.handler.postDelayed(new AdvanceNoticeDelayedRunnable(this), 5000L);
    }
  }
  
  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    super.onAnimationStart(paramAnimator);
    this.activity.tipText.setVisibility(View.VISIBLE);
  }
}
