/*
 * Follow tap for the adapter's own user field: with a current-user type of 1 it shows the login
 * dialog, otherwise it follows adapter.user.uid, read at click time rather than when the listener
 * was made.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.LoginDialogHelper;

final class FollowActionClickListener
implements View.OnClickListener
{
final FollowListAdapter adapter;

FollowActionClickListener(FollowListAdapter paramFollowListAdapter)
{
this.adapter = paramFollowListAdapter;
}

public final void onClick(View paramView)
{
if (DataManager.getInstance().getUser().type == 1)
LoginDialogHelper.showLoginDialog(this.adapter.context);
else
this.adapter.followUser(this.adapter.user.uid);
}
}
