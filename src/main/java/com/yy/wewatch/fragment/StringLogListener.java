/*
 * Passes a successful HTTP response body, as a string, to the fragment's handlePredictionResponse.
 * onFailure takes no action, so a failed request leaves the fragment unchanged through this
 * callback.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.http.ResponseCallback;

final class StringLogListener
  implements ResponseCallback
{
  final DiscoveryFragement fragment;

  StringLogListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void onFailure(int paramInt, String paramString, Throwable paramThrowable)
  {
  }

  @Override
  public final void onSuccess(String paramString)
  {
    this.fragment.handlePredictionResponse(paramString);
  }
}
