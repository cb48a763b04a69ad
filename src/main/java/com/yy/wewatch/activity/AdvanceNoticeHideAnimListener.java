/*
 * Paired with AdvanceNoticeShowAnimListener: the release view is set to GONE only when the hide
 * animation ends, so it stays visible while the animation plays.
 */
package com.yy.wewatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AdvanceNoticeHideAnimListener
  extends AnimatorListenerAdapter
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeHideAnimListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    this.activity.releaseView.setVisibility(View.GONE);
  }
}
