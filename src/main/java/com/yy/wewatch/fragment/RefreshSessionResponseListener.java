/*
 * Success path of the live-session refresh: logs the response and hands the JSON object to the
 * fragment's onRefreshLiveSession.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class RefreshSessionResponseListener
  implements Response.Listener<JSONObject>
{
  final DiscoveryFragement fragment;

  RefreshSessionResponseListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  /**
   * Performs the same logging and forwarding as onResponse.
   */
  private void refreshSession(JSONObject paramJSONObject)
  {
    Logger.info("WW", "refreshLiveSession onResponse ");
    this.fragment.onRefreshLiveSession(paramJSONObject);
  }

  @Override
  public final void onResponse(JSONObject paramObject)
  {
    JSONObject localJSONObject = paramObject;
    Logger.info("WW", "refreshLiveSession onResponse ");
    this.fragment.onRefreshLiveSession(localJSONObject);
  }
}
