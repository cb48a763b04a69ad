package com.yy.wewatch.custom.view;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Handles a successful share-link response: the view parses the JSON and then shares mShareUrl to
 * the platform chosen by the stored shareType.
 */
final class ShareLinkSuccessListener
  implements Response.Listener<JSONObject>
{
  final BroadcastBeginView view;
  final int shareType;
  
  ShareLinkSuccessListener(BroadcastBeginView paramBroadcastBeginView, int paramInt)
  {
    view = paramBroadcastBeginView;
    shareType = paramInt;
  }
  
  public final void onResponse(JSONObject paramObject)
  {
    JSONObject localJSONObject = paramObject;
    // Parsing comes first because the next line reads mShareUrl from the view after this call.
    view.parseShareResponse(localJSONObject);
    view.shareToPlatform(shareType, view.mShareUrl);
  }
}
