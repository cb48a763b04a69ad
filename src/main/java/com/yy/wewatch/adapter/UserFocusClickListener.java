/*
 * Click listener that unfollows the bound user through the adapter with no login check; the uid is
 * read from the UserInfo at click time.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.UserInfo;

final class UserFocusClickListener
implements View.OnClickListener
{
final FollowListAdapter adapter;
final UserInfo user;

UserFocusClickListener(FollowListAdapter paramFollowListAdapter, UserInfo paramUserInfo)
{
this.adapter = paramFollowListAdapter;
this.user = paramUserInfo;
}

public final void onClick(View paramView)
{
this.adapter.unfollowUser(this.user.uid);
}
}
