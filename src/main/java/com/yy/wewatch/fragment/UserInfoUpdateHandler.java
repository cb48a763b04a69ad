/*
 * Updates one member of a ThreeListFragment from a Handler message. A UserInfo is built from the
 * message bundle's "userinfo" string, the member in mMemberList with the same uid is replaced, and
 * the adapter is notified.
 */
package com.yy.wewatch.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.yy.wewatch.data.UserInfo;

final class UserInfoUpdateHandler extends Handler {
    final ThreeListFragment fragment;

    UserInfoUpdateHandler(ThreeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A missing key yields the empty default, and empty text skips the whole update.
        String userInfoStr = msg.getData().getString("userinfo", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            UserInfo userInfo = new UserInfo(userInfoStr);
            for (int i = 0; i < fragment.mMemberList.size(); ++i) {
                // Only the first member with a matching uid is replaced; when none matches, both
                // the list and the adapter stay unchanged.
                if (fragment.mMemberList.get(i).uid == userInfo.uid) {
                    fragment.mMemberList.set(i, userInfo);
                    fragment.mUserInfoAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
