/*
 * Click listener bound to one user id that asks the adapter to unfollow that user, unless the
 * current user's type is 1, in which case it opens a login dialog in the adapter's context
 * instead.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.LoginDialogHelper;
import com.yy.wwbase.util.Logger;

final class CancelFocusClickListener
implements View.OnClickListener
{
final FollowListAdapter adapter;
final long userId;

CancelFocusClickListener(FollowListAdapter paramFollowListAdapter, long paramLong)
{
this.adapter = paramFollowListAdapter;
this.userId = paramLong;
}

public final void onClick(View paramView)
{
Logger.info("WW", "mAddFocus onclick-------");
if (DataManager.getInstance().getUser().type == 1)
LoginDialogHelper.showLoginDialog(this.adapter.context);
else
this.adapter.unfollowUser(this.userId);
}
}
