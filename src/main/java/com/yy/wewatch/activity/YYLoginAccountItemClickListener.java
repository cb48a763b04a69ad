/*
 * Fills the account field from the saved-account popup: the tapped position picks an entry of
 * favoriteAccounts, the popup is dismissed, and focus moves to the password input when there is
 * one.
 */
package com.yy.wewatch.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.yy.wewatch.data.DataManager;

final class YYLoginAccountItemClickListener
  implements AdapterView.OnItemClickListener
{
  final YYLoginActivity activity;
  final View view;

  YYLoginAccountItemClickListener(YYLoginActivity paramYYLoginActivity, View paramView)
  {
    this.activity = paramYYLoginActivity;
    // The view is the account field and is cast to EditText on each click; the position must
    // follow favoriteAccounts' order, as the popup's adapter is built from that list.
    this.view = paramView;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ((EditText)this.view).setText(DataManager.getInstance().favoriteAccounts.get(paramInt));
    this.activity.popupWindow.dismiss();
    if (this.activity.passwordInput != null) {
      this.activity.passwordInput.requestFocus();
    }
  }
}
