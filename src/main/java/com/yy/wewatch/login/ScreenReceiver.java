/*
 * Turns screen-on and screen-off broadcasts into calls on the owner's screenStateListener and
 * ignores every other action. The last action received stays in the action field.
 */
package com.yy.wewatch.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver
{
  final StreamController owner;
  private String action = null;

  private ScreenReceiver(StreamController paramStreamController)
  {
    this.owner = paramStreamController;
  }

  /**
   * Delegates to the private constructor; the byte argument is ignored.
   */
  ScreenReceiver(StreamController paramStreamController, byte paramByte)
  {
    this(paramStreamController);
  }

  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    this.action = paramIntent.getAction();
    if ("android.intent.action.SCREEN_ON".equals(this.action))
    {
      this.owner.screenStateListener.onScreenOn();
    }
    else if ("android.intent.action.SCREEN_OFF".equals(this.action))
    {
      this.owner.screenStateListener.onScreenOff();
    }
  }
}
