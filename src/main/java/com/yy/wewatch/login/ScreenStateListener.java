/*
 * Callbacks that ScreenReceiver calls when the screen turns on or off.
 */
package com.yy.wewatch.login;

public abstract interface ScreenStateListener
{
  public abstract void onScreenOn();

  public abstract void onScreenOff();
}
