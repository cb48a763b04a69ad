/*
 * Receives the dismiss event of a PopupWindow on the YY login screen and takes no action on it.
 */
package com.yy.wewatch.activity;

import android.widget.PopupWindow;

final class YYLoginDismissListener
  implements PopupWindow.OnDismissListener
{
  final YYLoginActivity activity;

  YYLoginDismissListener(YYLoginActivity paramYYLoginActivity)
  {
    this.activity = paramYYLoginActivity;
  }
  
  @Override
  public final void onDismiss() {}
}
