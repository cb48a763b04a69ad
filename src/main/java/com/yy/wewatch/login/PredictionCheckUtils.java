/*
 * The ticks come from a Runnable that posts itself again on the given handler. start cancels the
 * schedule on any earlier handler before arming the new one.
 */
package com.yy.wewatch.login;

import android.os.Handler;

/**
 * Sends message 1000 to a handler every CHECK_INTERVAL ms (the home page then refreshes its live
 * sessions and looks for new predictions). running tells that checks were started; stop only
 * ends the ticks, so a page can start them again when it comes back.
 */
public final class PredictionCheckUtils
{
  public static final int MSG_CHECK = 1000;
  private static final long CHECK_INTERVAL = 30 * 1000;
  public boolean running;
  private Handler handler;
  private final Runnable tick = new Runnable()
  {
    @Override
    public void run()
    {
      handler.sendEmptyMessage(MSG_CHECK);
      // It reposts itself after each message, so ticks go on until stop removes the pending one.
      handler.postDelayed(this, CHECK_INTERVAL);
    }
  };

  public final void start(Handler handler)
  {
    // Stopping first means two starts never leave two chains running.
    stop();
    this.handler = handler;
    running = true;
    // The first message comes after 30 s, not at once.
    handler.postDelayed(tick, CHECK_INTERVAL);
  }

  public final void stop()
  {
    if (handler != null)
      handler.removeCallbacks(tick);
  }
}
