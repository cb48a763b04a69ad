package com.yy.wewatch.activity;

import com.yy.wwbase.http.ResponseCallback;

/**
 * Failures are ignored; a successful body goes to the activity for parsing.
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
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {}
  
  @Override
  public final void onSuccess(String paramString)
  {
    WhiteListActivity.access$4000(this.activity, paramString);
  }
}
