/*
 * Each branch compares the clicked view by identity with one field of the login activity. The skip
 * and login branches show the progress dialog and send a request. Their callbacks (LoginCallback,
 * or LoginResponseListener with LoginErrorListener) report back to the same activity. Sign-up,
 * password reset and the other-login layout start activities for a result with request codes 3, 2
 * and 1. Several branches also report a click event.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.R;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.adapter.StringListAdapter;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.SoftInputHelper;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

/**
 * Routes clicks on the login screen's views to login, skipping login, registration, password
 * reset, password toggling and account history.
 */
final class LoginClickListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  LoginClickListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView == activity.skipButton)
    {
      // The keyboard is hidden before the dialog appears, and the anonymous login posts no
      // parameters.
      SoftInputHelper.hideKeyboard(activity);
      activity.showProgressDialog();
      ResponseCallback localResponseCallback = new LoginCallback(this);
      ApiConfig.getInstance();
      ServerApi.post(ApiConfig.buildUrl("/user/login/anonymous"), null, localResponseCallback);
      HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_SkipBtn_Click, null);
    }
    else if (paramView == activity.signUpButton)
    {
      Intent localIntent3 = new Intent(activity, VerifyActivity.class);
      // verify_type is 1 for the sign-up button and 2 for the password-reset view. The request
      // codes 3 and 2 let the returned results be told apart in onActivityResult.
      localIntent3.putExtra("verify_type", 1);
      activity.startActivityForResult(localIntent3, 3);
    }
    else if (paramView == activity.forgotPasswordView)
    {
      Intent localIntent2 = new Intent(activity, VerifyActivity.class);
      localIntent2.putExtra("verify_type", 2);
      activity.startActivityForResult(localIntent2, 2);
      HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Pwd_ForgetPwdBtn_Click, null);
    }
    else if (paramView == activity.loginButton)
    {
      String str1 = activity.accountInput.getText().toString().trim();
      String str2 = activity.passwordInput.getText().toString().trim();
      // Only this check uses trimmed text, so input made only of spaces is rejected. Accepted
      // input is then read again and sent untrimmed.
      if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)))
      {
        activity.showProgressDialog();
        String str3 = activity.accountInput.getText().toString();
        String str4 = activity.passwordInput.getText().toString();
        LoginResponseListener localLoginResponseListener = new LoginResponseListener(this);
        LoginErrorListener localLoginErrorListener = new LoginErrorListener(this);
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("account", str3);
        localRequestParams.put("password", str4);
        ApiConfig.getInstance();
        String str5 = ApiConfig.buildUrl("/user/login");
        // The response and error listeners receive the reply.
        com.yy.wwbase.volley.request.JsonRequest localRequest = new com.yy.wwbase.volley.request.JsonRequest(com.android.volley.Request.Method.POST, str5, localRequestParams, localLoginResponseListener, localLoginErrorListener);
        // The request is queued on the application's shared request queue, so the reply arrives
        // later on the two listeners rather than in this method.
        WeWatchApplication.getInstance().gRequestQueue.add(localRequest);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginBtn_Click, null);
      }
      else
      {
        // Empty input never reaches the server; instead a short toast is shown and the attempt is
        // reported as a failed login result.
        Logger.info("WW", "account or password is empty!");
        Toast.makeText(activity, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
      }
    }
    else if (paramView == activity.passwordToggle)
    {
      // Unselected means the password is masked, so a tap switches to visible text and selects the
      // toggle; a second tap reverses both.
      if (!activity.passwordToggle.isSelected())
      {
        activity.passwordToggle.setImageResource(R.drawable.pwd_eye_press);
        activity.passwordToggle.setSelected(true);
        activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
      }
      else
      {
        activity.passwordToggle.setImageResource(R.drawable.pwd_eye);
        activity.passwordToggle.setSelected(false);
        // The selected state tracks which mode is active.
        activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }
    }
    else if (paramView == activity.accountListButton)
    {
      // With no recent accounts the button does nothing. Otherwise a new adapter over the shared
      // recent-accounts list is built and the popup is shown using the root layout and the account
      // field.
      if (!DataManager.getInstance().recentAccounts.isEmpty())
      {
        activity.popupAdapter = new StringListAdapter(activity, DataManager.getInstance().recentAccounts);
        activity.rootLayout = ((RelativeLayout)activity.findViewById(R.id.relativeLayout1));
        activity.showAccountPopup(activity.rootLayout, activity.accountInput);
      }
    }
    else if (paramView == activity.loginButtonLayout)
    {
      // Request code 1 marks results coming back from this login screen.
      Intent localIntent1 = new Intent(activity, YYLoginActivity.class);
      activity.startActivityForResult(localIntent1, 1);
    }
  }
}
