package com.yy.wewatch.adapter;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;
import com.yy.wwbase.volley.ResponseListener;

/**
 * Unfollow reply for FollowListAdapter; it logs the response and delegates to the adapter's static
 * handler.
 */
final class UnfollowResponseListener3
implements ResponseListener
{
final FollowListAdapter adapter;

UnfollowResponseListener3(FollowListAdapter paramFollowListAdapter)
{
this.adapter = paramFollowListAdapter;
}

@Override
public final void onResponse(Object paramObject)
{
// The response object is cast to JSONObject without checking.
handleResponse((JSONObject)paramObject);
}

private void handleResponse(JSONObject paramJSONObject)
{
Logger.info("WW", "onUnFollowUser onResponse " + paramJSONObject);
FollowListAdapter.handleUnfollowResponse(this.adapter, paramJSONObject);
}
}
