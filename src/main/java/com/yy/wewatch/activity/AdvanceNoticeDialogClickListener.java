/*
 * Handles any button of the notice dialog by hiding the soft keyboard and dismissing the dialog;
 * the button index is not examined.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

import com.yy.wewatch.login.SoftInputHelper;

final class AdvanceNoticeDialogClickListener
  implements DialogInterface.OnClickListener
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeDialogClickListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SoftInputHelper.hideKeyboard(this.activity);
    paramDialogInterface.dismiss();
  }
}
