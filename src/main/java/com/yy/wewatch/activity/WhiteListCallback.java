package com.yy.wewatch.activity;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

/**
 * A failure shows the error; a successful body goes to the activity for parsing.
 */
final class WhiteListCallback
  implements ResponseCallback
{
  final WhiteListActivity activity;

  WhiteListCallback(WhiteListActivity paramWhiteListActivity)
  {
    this.activity = paramWhiteListActivity;
  }
  
  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable)
  {
    ApiErrorHandler.getInstance().showError(this.activity, paramInt, null);
  }
  
  @Override
  public final void onSuccess(String paramString)
  {
    this.activity.handleMembersResponse(paramString);
  }
}
