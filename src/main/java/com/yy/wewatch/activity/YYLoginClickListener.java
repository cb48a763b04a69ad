/*
 * Routes clicks on the YY login screen. The login button checks that account and password are not
 * blank, shows the loading dialog, starts the controller's timeout and signs in through the SDK's
 * password login with the controller's listener. Blank fields instead show a toast and are
 * reported as a failed login result. The other buttons toggle password visibility, open the
 * saved-account popup or leave the screen.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.R;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.wewatch.adapter.StringListAdapter;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.login.UdbLoginController;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.util.Logger;

final class YYLoginClickListener
  implements View.OnClickListener
{
  final YYLoginActivity activity;

  YYLoginClickListener(YYLoginActivity paramYYLoginActivity)
  {
    this.activity = paramYYLoginActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (paramView == this.activity.loginButton)
    {
      // Both checks trim, so a field of only spaces counts as empty, but the untrimmed text is
      // what gets sent.
      if (TextUtils.isEmpty(this.activity.accountInput.getText().toString().trim()))
      {
        Logger.info("WW", "account is empty!");
        Toast.makeText(this.activity, this.activity.getString(R.string.yy_login_null_user), Toast.LENGTH_SHORT).show();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
      }
      else if (TextUtils.isEmpty(this.activity.passwordInput.getText().toString().trim()))
      {
        Logger.info("WW", "password is empty!");
        Toast.makeText(this.activity, this.activity.getString(R.string.yy_login_null_pwd), Toast.LENGTH_SHORT).show();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
      }
      else
      {
        this.activity.showLoadingDialog();
        // Without a login helper, the dialog is still shown and the click still reported, but no
        // request is made.
        if (this.activity.loginStateHelper != null)
        {
          UdbLoginController localController = this.activity.loginStateHelper;
          String str1 = this.activity.accountInput.getText().toString();
          String str2 = this.activity.passwordInput.getText().toString();
          // Only the password's length is logged here, never its text.
          Logger.info("WW", "login udb: user name:" + str1 + ", passwd len:" + (str2 != null ? str2.length() : 0) + ", callback:" + "");
          // The timeout starts before the SDK call, so it covers the whole request.
          localController.startTimeout();
          OpenUdbSdk.INSTANCE.LoginWithPassword(str1, str2, "", localController.udbLoginListener);
        }
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginBtn_Click, null);
      }
    }
    else if (paramView == this.activity.passwordToggle)
    {
      // The toggle's selected state records whether the password is shown; each click flips it and
      // swaps both the icon and the input type between visible and masked.
      if (!this.activity.passwordToggle.isSelected())
      {
        this.activity.passwordToggle.setImageResource(R.drawable.pwd_eye_press);
        this.activity.passwordToggle.setSelected(true);
        this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      }
      else
      {
        this.activity.passwordToggle.setImageResource(R.drawable.pwd_eye);
        this.activity.passwordToggle.setSelected(false);
        this.activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }
    }
    else if (paramView == this.activity.accountListButton)
    {
      // With no saved accounts, this button does nothing.
      if (!DataManager.getInstance().favoriteAccounts.isEmpty())
      {
        // A new adapter is built from favoriteAccounts on each click, and the popup is anchored
        // using the layout looked up here.
        this.activity.accountAdapter = new StringListAdapter(this.activity, DataManager.getInstance().favoriteAccounts);
        this.activity.contentLayout = ((RelativeLayout)this.activity.findViewById(R.id.relativeLayout1));
        this.activity.showAccountPopup(this.activity.contentLayout, this.activity.accountInput);
      }
    }
    else if (paramView == this.activity.backButton)
    {
      // The keyboard is hidden before the screen finishes.
      SoftInputHelper.hideKeyboard(this.activity);
      this.activity.finish();
    }
  }
}
