package com.yy.wewatch.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Header view cache for FollowListAdapter; it holds one RelativeLayout per tab.
 */
final class HeaderHolder
{
public int tabIndex;
public TextView nicknameView;
public TextView followersView;
public TextView fansView;
public ImageView iconView;
public TextView countView;
public TextView scoreView;
public ImageView leftIcon;
public Button actionButton;
public ImageView arrowIcon;
public ImageView rightIcon;
public ImageView badgeIcon;
public TextView titleView;
public TextView hintView;
public TextView primaryText;
public TextView secondaryText;
public TextView tertiaryText;
public ImageView badgeView;
public RelativeLayout bannerLayout;
public TextView detailView;
public TextView infoView;
public TextView statusView;
final FollowListAdapter owner;
public long userId;
public RelativeLayout[] tabLayouts;

private HeaderHolder(FollowListAdapter paramFollowListAdapter)
{
this.owner = paramFollowListAdapter;
// userId starts at 0 until a header is bound to a user.
this.userId = 0L;
// Exactly three tab slots, indexed by tabType and by the tab listeners' indices 0 to 2.
this.tabLayouts = new RelativeLayout[3];
}

HeaderHolder(FollowListAdapter paramFollowListAdapter, byte paramByte)
{
this(paramFollowListAdapter);
}
}
