/*
 * Failure path of the live-session refresh: logs the Volley error and calls the fragment's
 * handleRefreshError with true, while RefreshSessionResponseListener covers the success path.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RefreshSessionErrorListener
  implements Response.ErrorListener
{
  final DiscoveryFragement fragment;

  RefreshSessionErrorListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    Logger.debug("WW", "refreshLiveSession onErrorResponse error " + paramVolleyError);
    this.fragment.handleRefreshError(true);
  }
}
