/*
 * Callbacks that the follow list raises: a generic action, a chosen tab index, and a chosen user.
 */
package com.yy.wewatch.adapter;

import com.yy.wewatch.data.UserInfo;

public abstract interface FollowActionListener
{
public abstract void onAction();

public abstract void onTab(int paramInt);

public abstract void onUser(UserInfo paramUserInfo);
}
