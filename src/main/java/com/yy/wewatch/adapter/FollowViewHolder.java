/*
 * Caches the child views of one FollowUserAdapter row so getView can rebind a recycled row without
 * looking the views up again.
 */
package com.yy.wewatch.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.custom.view.CircleImageView;

final class FollowViewHolder
{
public CircleImageView avatar;
public ImageView actionIcon;
public RelativeLayout actionLayout;
public TextView nicknameView;
public TextView followersView;
public TextView fansView;
public TextView countView;
public TextView scoreView;
final FollowUserAdapter owner;

private FollowViewHolder(FollowUserAdapter paramFollowUserAdapter)
{
this.owner = paramFollowUserAdapter;
}

/**
 * The byte argument is ignored; this package-visible constructor only delegates to the private
 * one.
 */
FollowViewHolder(FollowUserAdapter paramFollowUserAdapter, byte paramByte)
{
this(paramFollowUserAdapter);
}
}
