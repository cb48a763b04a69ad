/*
 * On every global layout pass, measures how much of the root view lies outside the visible window
 * frame and treats a large gap as the soft keyboard. It then saves that height and asks
 * SoftInputHelper to scroll. The listener stays registered, so this repeats on each layout while
 * the keyboard is open.
 */
package com.yy.wewatch.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class SoftInputLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final SoftInputHelper softInputHelper;
  final Activity activity;
  final View view;
  final boolean includeStatusBar = true;

  SoftInputLayoutListener(SoftInputHelper paramSoftInputHelper, Activity paramActivity, View paramView)
  {
    this.softInputHelper = paramSoftInputHelper;
    this.activity = paramActivity;
    this.view = paramView;
  }

  @Override
  public final void onGlobalLayout()
  {
    Rect localRect = new Rect();
    this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    int i = this.view.getRootView().getHeight();
    int j = localRect.top;
    if (!this.includeStatusBar)
      j = 0;
    // Example: root 1920, frame top 72 and bottom 1000 give 1920 - 928 - 72 = 920, which is above
    // 640, so 920 is saved; with the keyboard closed, bottom 1920 gives 0.
    int k = i - (localRect.bottom - localRect.top) - j;
    // a hidden area larger than a third of the screen is taken as the soft keyboard
    if (k > i / 3)
    {
      SoftInputHelper.saveSoftInputHeight(this.activity, k);
      this.softInputHelper.scrollToBottom();
    }
  }
}
