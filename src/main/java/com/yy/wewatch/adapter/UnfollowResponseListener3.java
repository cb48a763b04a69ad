/*
 * Volley success listener that logs the unfollow reply and hands the JSON object unchanged to
 * FollowListAdapter.onUnfollowResponse.
 */
package com.yy.wewatch.adapter;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

final class UnfollowResponseListener3
implements Response.Listener<JSONObject>
{
final FollowListAdapter adapter;

UnfollowResponseListener3(FollowListAdapter paramFollowListAdapter)
{
this.adapter = paramFollowListAdapter;
}

@Override
public final void onResponse(JSONObject paramObject)
{
handleResponse(paramObject);
}

private void handleResponse(JSONObject paramJSONObject)
{
Logger.info("WW", "onUnFollowUser onResponse " + paramJSONObject);
this.adapter.onUnfollowResponse(paramJSONObject);
}
}
