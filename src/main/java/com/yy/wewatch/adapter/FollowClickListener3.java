/*
 * Tap handler in FollowUserAdapter rows that sends a follow request for its bound user id straight
 * to the server, with FollowCallback updating the list on reply; no login check is made.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wewatch.api.ServerApi;
import com.yy.wwbase.util.Logger;

final class FollowClickListener3
implements View.OnClickListener
{
final FollowUserAdapter adapter;
final long userId;

FollowClickListener3(FollowUserAdapter paramFollowUserAdapter, long paramLong)
{
this.adapter = paramFollowUserAdapter;
this.userId = paramLong;
}

public final void onClick(View paramView)
{
Logger.info("WW", "mAddFocus onclick-------");
ServerApi.followUser(this.userId, new FollowCallback(this.adapter));
}
}
