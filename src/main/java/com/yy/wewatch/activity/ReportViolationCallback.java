/*
 * Handles the reply to a violation report sent from the VOD activity. Every outcome is logged and
 * counted under the submit-result report action. Only a parsed reply whose result code is 0 is
 * labelled a success, and it also shows a success toast. Other codes go to ApiErrorHandler, while
 * transport failures and unparsable bodies are logged and counted as failures.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.R;
import android.widget.Toast;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.ReportLabel;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportViolationCallback
  implements ResponseCallback
{
  final VodActivity activity;

  ReportViolationCallback(VodActivity paramVodActivity)
  {
    this.activity = paramVodActivity;
  }
  
  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable)
  {
    Logger.info("VodActivity", "reportRecordViolation fail");
    HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
  }
  
  @Override
  public final void onSuccess(String paramString)
  {
    Logger.info("VodActivity", "reportRecordViolation success callback " + paramString);
    try
    {
      // optInt without a default gives 0 when result_code is missing, so a body of {} takes the
      // success branch.
      int i = new JSONObject(paramString).optInt("result_code");
      if (i == 0)
      {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.report_violation_success), Toast.LENGTH_SHORT).show();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_SUCCESS);
      }
      else
      {
        // The server's own code is passed to showError, with no throwable.
        ApiErrorHandler.getInstance().showError(this.activity, i, null);
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
      }
    }
    catch (JSONException localJSONException)
    {
      Logger.error("VodActivity", "reportRecordViolation JSonUnmarshall exception " + localJSONException.toString());
      HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Report_SubmitResult_Count, ReportLabel.REPORT_LABEL_FAIL);
    }
  }
}
