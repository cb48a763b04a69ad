/*
 * A thread whose requestStop sets a flag that run reads once.
 */
package com.yy.wewatch.login;

public final class StoppableThread extends Thread
{
  private boolean stopRequested = false;
  private final int intervalMillis = 5000;

  @Override
  public final void run()
  {
    boolean bool = this.stopRequested;
  }

  public final void requestStop()
  {
    this.stopRequested = true;
  }
}
