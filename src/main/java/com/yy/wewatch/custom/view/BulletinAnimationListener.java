package com.yy.wewatch.custom.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes one bulletin transition: when the animation ends it hides the animated view and records
 * its index as BulletinView's mCurrentIndex.
 */
final class BulletinAnimationListener
  implements Animation.AnimationListener
{
  final BulletinView bulletinView;
  final int index;
  final View target;
  
  BulletinAnimationListener(BulletinView paramBulletinView, View paramView, int paramInt)
  {
    bulletinView = paramBulletinView;
    target = paramView;
    index = paramInt;
  }
  
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // INVISIBLE keeps the view's space in the layout.
    target.setVisibility(View.INVISIBLE);
    // mCurrentIndex changes only after the animation ends, not when it starts.
    bulletinView.mCurrentIndex = index;
  }
  
  public final void onAnimationRepeat(Animation paramAnimation) {}
  
  public final void onAnimationStart(Animation paramAnimation) {}
}
