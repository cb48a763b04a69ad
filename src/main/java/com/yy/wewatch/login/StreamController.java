/*
 * The receiver is registered in setListener, not in the constructor. release undoes the
 * registration only while a listener is set.
 */
package com.yy.wewatch.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the screen going on and off for a live screen: it registers a ScreenReceiver, which
 * tells screenStateListener, until release.
 */
public final class StreamController
{
  private final Context context;
  /**
   * ScreenReceiver is given this controller so it can reach screenStateListener.
   */
  private final ScreenReceiver receiver = new ScreenReceiver(this, (byte) 0);
  ScreenStateListener screenStateListener;

  public StreamController(Context context)
  {
    this.context = context;
  }

  public final void setListener(ScreenStateListener listener)
  {
    this.screenStateListener = listener;
    IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    context.registerReceiver(receiver, filter);
  }

  public final void release()
  {
    // This check ties unregistering to an earlier setListener, so release without one does
    // nothing.
    if (screenStateListener != null)
    {
      context.unregisterReceiver(receiver);
      // Cleared so that a second release does not unregister again.
      screenStateListener = null;
    }
  }
}
