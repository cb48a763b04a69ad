package com.yy.wewatch.fragment;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.ResponseListener;

import org.json.JSONObject;

/**
 * Response callback for the live-session refresh; it assumes the response object is a JSONObject.
 */
final class RefreshSessionResponseListener
  implements ResponseListener
{
  final DiscoveryFragement fragment;

  RefreshSessionResponseListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  private void refreshSession(JSONObject paramJSONObject)
  {
    Logger.info("WW", "refreshLiveSession onResponse ");
    this.fragment.onRefreshLiveSession(paramJSONObject);
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    // A non-JSONObject response would throw ClassCastException here.
    JSONObject localJSONObject = (JSONObject)paramObject;
    Logger.info("WW", "refreshLiveSession onResponse ");
    this.fragment.onRefreshLiveSession(localJSONObject);
  }
}
