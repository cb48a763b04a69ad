/*
 * Receives the parsed JSON reply to an unfollow request from FollowUserAdapter and writes the
 * returned target user back into the adapter's list so that row redraws.
 */
package com.yy.wewatch.adapter;

import android.text.TextUtils;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.util.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

final class FollowListUnfollowListener
implements Response.Listener<JSONObject>
{
final FollowUserAdapter adapter;

FollowListUnfollowListener(FollowUserAdapter paramFollowUserAdapter)
{
this.adapter = paramFollowUserAdapter;
}

@Override
public final void onResponse(JSONObject paramObject)
{
handleResponse(paramObject);
}

private void handleResponse(JSONObject paramJSONObject)
{
Logger.info("WW", "onUnFollowUser onResponse " + paramJSONObject);
int i = paramJSONObject.optInt("result_code");
paramJSONObject.optString("result_desc");
if (i == 0)
{
Logger.info("WW", "unfollow user successfully!");
String str1 = paramJSONObject.optString("target");
// optString returns an empty string for a missing key, so an absent or empty target leaves the
// list untouched.
if (!TextUtils.isEmpty(str1))
{
UserInfo localUserInfo = new UserInfo(str1);
// Stops at the first uid match; with no match nothing is replaced and no refresh happens.
for (int j = 0; j < this.adapter.users.size(); j++)
if (this.adapter.users.get(j).uid == localUserInfo.uid) {
this.adapter.users.set(j, localUserInfo);
this.adapter.notifyDataSetChanged();
return;
}
}
}
else
{
Logger.info("WW", "follow user failed! already followed.");
ApiErrorHandler.getInstance().showError(this.adapter.context, i, null);
}
}
}
