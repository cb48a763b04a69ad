/*
 * When the notice dialog is cancelled, this hides the soft keyboard for the activity and dismisses
 * the dialog.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

import com.yy.wewatch.login.SoftInputHelper;

final class AdvanceNoticeCancelListener
  implements DialogInterface.OnCancelListener
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeCancelListener(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // These are the same steps as AdvanceNoticeDialogClickListener, so cancelling and pressing a
    // button leave the same state.
    SoftInputHelper.hideKeyboard(this.activity);
    paramDialogInterface.dismiss();
  }
}
