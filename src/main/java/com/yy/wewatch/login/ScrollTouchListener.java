/*
 * On each touch of the bound view, schedules SoftInputHelper's delayed scroll to the bottom.
 */
package com.yy.wewatch.login;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener
  implements View.OnTouchListener
{
  final SoftInputHelper helper;

  ScrollTouchListener(SoftInputHelper paramSoftInputHelper)
  {
    this.helper = paramSoftInputHelper;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.helper.scrollToBottom();
    // Returning false leaves the event unconsumed, so the view still handles the touch itself.
    return false;
  }
}
