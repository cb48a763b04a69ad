/*
 * Runs when an animation on the notice activity ends: each child row of its list that is an
 * AdvanceNoticeItemView saves its temporary info, and then the tip text is hidden.
 */
package com.yy.wewatch.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.yy.wewatch.custom.view.AdvanceNoticeItemView;

final class AdvanceNoticeAnimEndListener
  extends AnimatorListenerAdapter
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeAnimEndListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // The loop bound is the list's item count, but getChildAt only returns attached rows, so
    // indexes past the visible children give null and are skipped.
    for (int i = 0; i < this.activity.listView.getCount(); i++)
    {
      View localView = this.activity.listView.getChildAt(i);
      if ((localView != null) && ((localView instanceof AdvanceNoticeItemView))) {
        ((AdvanceNoticeItemView)localView).saveTempInfo();
      }
    }
    this.activity.tipText.setVisibility(View.GONE);
  }
}
