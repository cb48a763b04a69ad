/*
 * Applies page switches for a BaseAdvBar on the handler's thread: each msg_switch_adv message
 * moves advPager to the index in arg1, falling back to init_index when that index exceeds the
 * adapter count.
 */
package com.yy.wewatch.custom.view;

import android.os.Handler;
import android.os.Message;

final class BaseAdvBarHandler
  extends Handler
{
  final BaseAdvBar bar;
  
  BaseAdvBarHandler(BaseAdvBar paramBaseAdvBar)
  {
    bar = paramBaseAdvBar;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage.what == BaseAdvBar.msg_switch_adv)
    {
      int i = paramMessage.arg1;
      if (i > bar.advPager.getAdapter().getCount())
      {
        // The message and the shared counter are both reset, so the next loop increment continues
        // from init_index rather than from the out-of-range value.
        paramMessage.arg1 = bar.init_index;
        bar.what.getAndSet(bar.init_index);
      }
      bar.advPager.setCurrentItem(paramMessage.arg1);
    }
  }
}
