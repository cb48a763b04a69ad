/*
 * Volley error callback for a login request: it logs the error, shows it through ApiErrorHandler,
 * closes the progress dialog, marks the app as logged out and reports a failed login result.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.util.Logger;
import com.android.volley.VolleyError;
import com.android.volley.Response;

final class LoginErrorListener implements Response.ErrorListener
{
	final LoginClickListener activity;
	
	LoginErrorListener(LoginClickListener activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error)
	{
        // The activity field here holds the outer LoginClickListener, and that listener's own
        // activity field is the screen used below.
        Logger.error("WW", "login error " + error.toString());
        ApiErrorHandler.getInstance().showError(activity.activity.getApplicationContext(), -1, error);
        activity.activity.dismissProgressDialog();
        WeWatchApplication.getInstance().setLogin(false);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Login_LoginResult_Count, ReportLabel.REPORT_LABEL_FAIL);
	}
}
