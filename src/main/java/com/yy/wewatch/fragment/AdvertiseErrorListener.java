/*
 * Reports a failed advertisement request for DiscoveryFragement. It logs the Volley error, passes
 * it to the shared ApiErrorHandler with code -1 and the fragment's activity, and then refreshes
 * the fragment's list view on every failure.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AdvertiseErrorListener
  implements Response.ErrorListener
{
  final DiscoveryFragement fragment;

  AdvertiseErrorListener(DiscoveryFragement paramDiscoveryFragement)
  {
    this.fragment = paramDiscoveryFragement;
  }

  @Override
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    Logger.debug("WW", "getAdvertiseByVolley onErrorResponse " + paramVolleyError.toString());
    ApiErrorHandler.getInstance().showError(this.fragment.getActivity(), -1, paramVolleyError);
    this.fragment.refreshListView();
  }
}
