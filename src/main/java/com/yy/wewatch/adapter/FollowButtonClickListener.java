/*
 * Follow button handler: a current-user type of 1 opens the login dialog; otherwise it follows the
 * uid of adapter.user as it stands when the button is tapped.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.LoginDialogHelper;

final class FollowButtonClickListener
implements View.OnClickListener
{
final FollowListAdapter adapter;

FollowButtonClickListener(FollowListAdapter paramFollowListAdapter)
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
