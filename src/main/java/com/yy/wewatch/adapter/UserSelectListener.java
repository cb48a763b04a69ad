/*
 * Callback that receives the UserInfo of a grid cell when the user taps it.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.data.UserInfo;

public interface UserSelectListener {
    void onUserSelected(UserInfo user);
}
