/*
 * Posted by AdvanceNoticeBlinkAnimListener after a blink ends; when run, it asks that listener's
 * activity to hide its tip text.
 */
package com.yy.wewatch.activity;

final class AdvanceNoticeDelayedRunnable
  implements Runnable
{
  final AdvanceNoticeBlinkAnimListener listener;

  AdvanceNoticeDelayedRunnable(AdvanceNoticeBlinkAnimListener paramAdvanceNoticeBlinkAnimListener)
  {
    this.listener = paramAdvanceNoticeBlinkAnimListener;
  }
  
  @Override
  public final void run()
  {
    this.listener.activity.hideTipText();
  }
}
