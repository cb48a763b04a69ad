/*
 * Holder for a feed row's views, with the row's position, a user id and the FeedAdapter that
 * created it. Its view fields are public for direct assignment; this class itself sets only the
 * adapter and userId.
 */
package com.yy.wewatch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.custom.view.BaseAdvBar;
import com.yy.wewatch.custom.view.XCRoundRectImageView;

final class RankViewHolder
{

  RankViewHolder(FeedAdapter paramFeedAdapter)
  {
    adapter = paramFeedAdapter;
    // userId starts at 0 until a row assigns it.
    userId = 0L;
  }

  /**
   * The byte argument is ignored and only selects this constructor.
   */
  RankViewHolder(FeedAdapter paramFeedAdapter, byte paramByte)
  {
    this(paramFeedAdapter);
  }

  public int position;
  public TextView titleView;
  public View itemView;
  public BaseAdvBar advBar;
  public ImageView avatarView;
  public ImageView badgeView;
  public TextView locationView;
  public TextView viewersView;
  public TextView likesView;
  public XCRoundRectImageView coverView;
  public TextView nameView;
  public TextView timeView;
  public TextView countView;
  public TextView levelView;
  public TextView dateView;
  public TextView durationView;
  public TextView labelView;
  public ImageView imageView;
  public RelativeLayout containerLayout;
  public TextView subtitleView;
  public TextView statusView;
  public TextView valueView;
  final FeedAdapter adapter;
  public long userId;
}
