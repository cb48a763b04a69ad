/*
 * Holds references to the header views of a FollowListAdapter, plus the shown user's id and the
 * three tab layouts that the tab click listeners select and deselect.
 */
package com.yy.wewatch.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.custom.view.XCRoundRectImageView;

final class HeaderHolder
{
public int tabIndex;
public TextView nicknameView;
public TextView usernameView;
public TextView signatureView;
public ImageView avatarView;
public CircleImageView circleAvatarView;
public ImageView closeView;
public TextView favoriteCountView;
public Button followButton;
public TextView liveCountView;
public TextView friendsCountView;
public TextView followersCountView;
public ImageView replayIcon;
public TextView statusView;
public TextView titleView;
public TextView locationView;
public TextView viewerCountView;
public TextView favoriteView;
public XCRoundRectImageView coverView;
public TextView timeView;
public ImageView actionIcon;
public RelativeLayout actionContainer;
final FollowListAdapter owner;
public long userId;
/**
 * Indexed by the adapter's tabType, so that value must stay between 0 and 2.
 */
public RelativeLayout[] tabLayouts;

HeaderHolder(FollowListAdapter paramFollowListAdapter)
{
this.owner = paramFollowListAdapter;
this.userId = 0L;
// Only the array is created here; its three slots stay null until layouts are stored in them, and
// setSelected on a null slot throws NullPointerException.
this.tabLayouts = new RelativeLayout[3];
}

HeaderHolder(FollowListAdapter paramFollowListAdapter, byte paramByte)
{
this(paramFollowListAdapter);
}
}
