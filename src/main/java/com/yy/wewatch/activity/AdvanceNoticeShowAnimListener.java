/*
 * Makes the activity's release view visible as the show animation starts, so it is on screen while
 * the animation runs; AdvanceNoticeHideAnimListener hides it again afterwards.
 */
package com.yy.wewatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AdvanceNoticeShowAnimListener
  extends AnimatorListenerAdapter
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeShowAnimListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
    super.onAnimationStart(paramAnimator);
    this.activity.releaseView.setVisibility(View.VISIBLE);
  }
}
