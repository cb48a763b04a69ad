/*
 * Handles the reply to a predictions request for the notice activity. A result code of 0 passes
 * the number of entries in the predictions array to tryPublish; any other code, or unparsable
 * JSON, calls onSizeChanged(0, 1).
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdvanceNoticeCallback
  implements ResponseCallback
{
  final AdvanceNoticeActivity activity;

  AdvanceNoticeCallback(AdvanceNoticeActivity paramAdvanceNoticeActivity)
  {
    this.activity = paramAdvanceNoticeActivity;
  }
  
  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable)
  {
    // The HTTP status is not passed on: showError always gets -1 together with the throwable.
    ApiErrorHandler.getInstance().showError(this.activity, -1, paramThrowable);
  }
  
  @Override
  public final void onSuccess(String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      // A missing result_code reads as -1, which is an error. A missing predictions field reads as
      // an empty string, and parsing that throws, so it ends in the catch below.
      if (localJSONObject.optInt("result_code", -1) == 0)
      {
        JSONArray localJSONArray = new JSONArray(localJSONObject.optString("predictions"));
        this.activity.tryPublish(localJSONArray.length());
      }
      else
      {
        this.activity.onSizeChanged(0, 1);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      this.activity.onSizeChanged(0, 1);
    }
  }
}
