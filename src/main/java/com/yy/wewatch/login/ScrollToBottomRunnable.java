/*
 * Scrolls the helper's ScrollView to a y offset equal to its own height; SoftInputHelper posts it
 * 400 ms after a trigger.
 */
package com.yy.wewatch.login;

final class ScrollToBottomRunnable
  implements Runnable
{
  final SoftInputHelper helper;

  ScrollToBottomRunnable(SoftInputHelper paramSoftInputHelper)
  {
    this.helper = paramSoftInputHelper;
  }

  @Override
  public final void run()
  {
    this.helper.scrollView.scrollTo(0, this.helper.scrollView.getHeight());
  }
}
