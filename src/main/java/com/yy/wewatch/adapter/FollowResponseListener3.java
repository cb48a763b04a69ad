/*
 * Volley success listener that logs the follow reply and passes the JSON object unchanged to
 * FollowListAdapter.onFollowResponse.
 */
package com.yy.wewatch.adapter;

import org.json.JSONObject;

import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

final class FollowResponseListener3
implements Response.Listener<JSONObject>
{
final FollowListAdapter adapter;

FollowResponseListener3(FollowListAdapter paramFollowListAdapter)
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
Logger.info("WW", "onFollowUser onResponse " + paramJSONObject);
this.adapter.onFollowResponse(paramJSONObject);
}
}
