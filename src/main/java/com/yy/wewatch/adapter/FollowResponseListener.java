/*
 * Handles the reply to a follow request. It parses the JSON and, on result code 0, replaces the
 * matching user in the adapter's list with the returned target user and refreshes that row. A
 * non-zero code or a transport failure is reported through ApiErrorHandler instead.
 */
package com.yy.wewatch.adapter;

import org.json.JSONException;
import org.json.JSONObject;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class FollowResponseListener implements ResponseCallback {
    final RankListAdapter adapter;

    FollowResponseListener(RankListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when result_code is missing, so a missing code takes the success
            // branch.
            int code = json.optInt("result_code");
            json.optString("result_desc");
            if (code == 0) {
                Logger.info("WW", "follow user successfully!" + response);
                UserInfo targetInfo = new UserInfo(json.optString("target"));
                // The search starts at index 1, so element 0 is never compared. Only the first uid
                // match is replaced, and its list index is used directly as the changed adapter
                // position.
                for (int idx = 1; idx < adapter.userList.size(); ++idx) {
                    if (adapter.userList.get(idx).uid == targetInfo.uid) {
                        adapter.userList.set(idx, targetInfo);
                        adapter.notifyItemChanged(idx);
                        break;
                    }
                }
            } else {
                Logger.info("WW", "follow user failed! already followed.");
                // show error
                ApiErrorHandler.getInstance().showError(adapter.context, code, null);
            }
        } catch (JSONException ex) {
            // Bad JSON is only logged; the list stays unchanged and no error is shown to the user.
            ex.printStackTrace();
            Logger.error("WW", "FollowUser responsebody json unmarshall exception " + ex.toString());
        }
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage, Throwable exception) {
        ApiErrorHandler.getInstance().showError(adapter.context, -1, exception);
    }
}
