/*
 * Applies an updated user to the search results. The message carries user data under the
 * "userinfo" key; the first list entry with the same uid is replaced and the adapter is refreshed.
 */
package com.yy.wewatch.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yy.wewatch.data.UserInfo;

final class SearchResultHandler extends Handler {
    final SearchFragment fragment;

    SearchResultHandler(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bd = msg.getData();
        // A missing key yields an empty string, which skips the update.
        String userinfo = bd.getString("userinfo", "");
        if (!TextUtils.isEmpty(userinfo)) {
            UserInfo user = new UserInfo(userinfo);
            // The loop stops at the first match; with no match, the list is left unchanged.
            for (int i = 0; i < fragment.mMemberList.size(); i++) {
                UserInfo oldUser = fragment.mMemberList.get(i);
                if (oldUser.uid == user.uid) {
                    fragment.mMemberList.set(i, user);
                    fragment.mSearchUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
