/*
 * Drives BaseAdvBar's auto-advance from a loop that waits durationTime ms on bar.lock. While
 * isContinue is set, each pass increments the shared what counter and sends the new index to
 * viewHandler as msg_switch_adv. The loop runs at least once and ends after a pass in which isStop
 * is set.
 */
package com.yy.wewatch.custom.view;

import android.os.Message;

final class BaseAdvBarLoopRunnable
  implements Runnable
{
  final BaseAdvBar bar;
  
  BaseAdvBarLoopRunnable(BaseAdvBar paramBaseAdvBar)
  {
    bar = paramBaseAdvBar;
  }
  
  public final void run()
  {
    do
    {
      if (bar.isContinue) {
        bar.rewindIfLast();
      }
      synchronized (bar.lock)
      {
        try
        {
          // wait needs the lock held. A notify on bar.lock or an interrupt ends the wait early,
          // and the interrupt is dropped.
          bar.lock.wait(bar.durationTime);
        }
        catch (InterruptedException localInterruptedException) {}
      }
      if (bar.isContinue)
      {
        Message localMessage = new Message();
        localMessage.what = BaseAdvBar.msg_switch_adv;
        localMessage.arg1 = bar.what.incrementAndGet();
        bar.viewHandler.sendMessage(localMessage);
      }
    } while (!bar.isStop);
  }
}
