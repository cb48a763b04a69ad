/*
 * Dialog button handler that only cancels the dialog it was clicked in; the click does not touch
 * the stored login activity.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class CancelDialogListener
  implements DialogInterface.OnClickListener
{
  final LoginActivity activity;

  CancelDialogListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
