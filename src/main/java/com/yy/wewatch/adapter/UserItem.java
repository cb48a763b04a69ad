/*
 * Pairs a user with the check state that UserListAdapter shows for it.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.data.UserInfo;

public final class UserItem {
    public UserInfo user;
    public boolean checked;
}
