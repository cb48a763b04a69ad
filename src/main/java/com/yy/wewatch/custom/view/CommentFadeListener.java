package com.yy.wewatch.custom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Chains a property animation into a view animation: when an ObjectAnimator on a comment view
 * ends, its target starts the animation returned by createFadeOutAnimation.
 */
final class CommentFadeListener
  extends AnimatorListenerAdapter
{
  final CommentView view;
  
  CommentFadeListener(CommentView paramCommentView)
  {
    view = paramCommentView;
  }
  
  public final void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // Only ObjectAnimator instances may use this listener; any other Animator throws
    // ClassCastException here.
    View localView = (View)((ObjectAnimator)paramAnimator).getTarget();
    if (localView != null) {
      localView.startAnimation(view.createFadeOutAnimation());
    }
  }
}
