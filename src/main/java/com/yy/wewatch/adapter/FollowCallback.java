/*
 * Handles the HTTP reply to a follow request made from FollowUserAdapter, patching the adapter's
 * user list with the server's updated copy of the target user.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class FollowCallback
implements ResponseCallback
{
final FollowUserAdapter adapter;

FollowCallback(FollowUserAdapter paramFollowUserAdapter)
{
this.adapter = paramFollowUserAdapter;
}

@Override
public final void onFailure(int paramInt, String paramString, Throwable paramThrowable) {
// Transport failures carry no server result code, so -1 is passed together with the throwable.
ApiErrorHandler.getInstance().showError(this.adapter.context, -1, paramThrowable);
}

@Override
public final void onSuccess(String paramString)
{
try {
JSONObject localJSONObject = new JSONObject(paramString);
// optInt yields 0 when result_code is absent, so a reply without it takes the success path.
int i = localJSONObject.optInt("result_code");
localJSONObject.optString("result_desc");
if (i == 0)
{
Logger.info("WW", "follow user successfully!" + paramString);
UserInfo localUserInfo2 = new UserInfo(localJSONObject.optString("target"));
// Only the first entry whose uid matches is replaced and the list redrawn; when no entry matches,
// the list is left as it was.
for (int j = 0; j < this.adapter.users.size(); j++)
if (this.adapter.users.get(j).uid == localUserInfo2.uid) {
this.adapter.users.set(j, localUserInfo2);
this.adapter.notifyDataSetChanged();
return;
}
return;
}
Logger.info("WW", "follow user failed! already followed.");
ApiErrorHandler.getInstance().showError(this.adapter.context, i, null);
}
catch (JSONException localJSONException) {
localJSONException.printStackTrace();
Logger.error("WW", "FollowUser responsebody json unmarshall exception " + localJSONException.toString());
}
}
}
