/*
 * Receives the server reply to a third-party login started from the YY login activity. On success,
 * the raw body goes to handleLoginResponse for further handling. On failure, the loading dialog is
 * closed, the app's login flag is cleared, a failed login result is reported and a network error
 * toast is shown.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.R;
import android.widget.Toast;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class ThirdLoginCallback
  implements ResponseCallback
{
  final YYLoginActivity activity;

  ThirdLoginCallback(YYLoginActivity paramYYLoginActivity)
  {
    this.activity = paramYYLoginActivity;
  }
  
  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable)
  {
    Logger.info("WW", "third login failed status " + paramInt + " callbackData " + paramString);
    // The status and body are always logged; the throwable is logged only when present.
    if (paramThrowable != null) {
      Logger.error("WW", "SVR_RES_NO_RESPONSE exception " + paramThrowable.toString());
    }
    this.activity.dismissLoadingDialog();
    WeWatchApplication.getInstance().setLogin(false);
    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
    Toast.makeText(this.activity, this.activity.getString(R.string.yy_login_network_error), Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public final void onSuccess(String paramString)
  {
    Logger.info("WW", "third login success callbackData " + paramString);
    this.activity.handleLoginResponse(paramString);
  }
}
