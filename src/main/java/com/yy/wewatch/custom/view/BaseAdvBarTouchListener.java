package com.yy.wewatch.custom.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches touches on BaseAdvBar's pager: pressing or moving calls pauseBaseAdvBar(false), and
 * lifting or any other action calls pauseBaseAdvBar(true). A press lifted without moving more than
 * mScaledTouchSlop horizontally reports the current page, wrapped to an image index, to
 * baseAdvBarListener.onItemClick.
 */
final class BaseAdvBarTouchListener
  implements View.OnTouchListener
{
  final BaseAdvBar bar;
  private boolean clickPending = false;
  
  BaseAdvBarTouchListener(BaseAdvBar paramBaseAdvBar)
  {
    bar = paramBaseAdvBar;
    clickPending = false;
  }
  
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      clickPending = true;
      bar.pauseBaseAdvBar(false);
      bar.mTouchDownX = paramMotionEvent.getX();
      break;
    case MotionEvent.ACTION_UP:
      if (clickPending)
      {
        clickPending = false;
        if (bar.baseAdvBarListener != null)
        {
          int i = bar.advPager.getCurrentItem();
          i = bar.wrapIndex(i, bar.imageViews.length);
          bar.baseAdvBarListener.onItemClick(i);
        }
      }
      bar.pauseBaseAdvBar(true);
      break;
    case MotionEvent.ACTION_MOVE:
      if (Math.abs(paramMotionEvent.getX() - bar.mTouchDownX) > bar.mScaledTouchSlop) {
        clickPending = false;
      }
      bar.pauseBaseAdvBar(false);
      break;
    default:
      clickPending = false;
      bar.pauseBaseAdvBar(true);
      break;
    }
    // Returning false leaves the event unconsumed, so the pager still handles swipes.
    return false;
  }
}
