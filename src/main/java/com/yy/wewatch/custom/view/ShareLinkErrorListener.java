package com.yy.wewatch.custom.view;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.util.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Handles a failed share-link request: it logs the Volley error and shows it through
 * ApiErrorHandler with code -1 in the view's context.
 */
final class ShareLinkErrorListener
  implements Response.ErrorListener
{
  final BroadcastBeginView view;
  
  ShareLinkErrorListener(BroadcastBeginView paramBroadcastBeginView)
  {
    view = paramBroadcastBeginView;
  }
  
  public final void onErrorResponse(VolleyError paramVolleyError)
  {
    Logger.info("WW", "getShareLinkBeforeLive Failed error " + paramVolleyError.toString());
    ApiErrorHandler.getInstance().showError(view.getContext(), -1, paramVolleyError);
  }
}
