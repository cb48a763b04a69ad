/*
 * Handles the reply to the anonymous login request sent by the skip button. On success it clears
 * rememberTicket and passes the raw response string to the activity for parsing. On failure it
 * logs the status and reports a generic error.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class LoginCallback
  implements ResponseCallback
{
  final LoginClickListener loginClickListener;

  LoginCallback(LoginClickListener paramLoginClickListener)
  {
    this.loginClickListener = paramLoginClickListener;
  }

  @Override
  public final void onSuccess(String paramString)
  {
    // This is set before parsing, so the flag is already false when parseLoginResponse runs.
    loginClickListener.activity.rememberTicket = false;
    loginClickListener.activity.parseLoginResponse(paramString);
    Logger.info("WW", "login success callbackData " + paramString);
  }

  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable)
  {
    Logger.info("WW", "onlogin failed status " + paramInt + " callbackData " + paramString);
    // Shows a generic error (code -1), closes the spinner and marks the app as logged out.
    ApiErrorHandler.getInstance().showError(loginClickListener.activity.getApplicationContext(), -1, paramThrowable);
    loginClickListener.activity.dismissProgressDialog();
    WeWatchApplication.getInstance().setLogin(false);
  }
}
