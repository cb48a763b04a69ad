/*
 * Looks up the row's four views once, when the holder is built. It installs a
 * UserFollowItemClickListener that gets this holder and the adapter, so a click can be traced back
 * to its row.
 */
package com.yy.wewatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.wewatch.R;

/**
 * Holds one user row's views and registers the row's click listener once, when the holder is
 * created.
 */
final class UserFollowViewHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter passed to the constructor, the same one the click listener is given.
     */
    final UserFollowAdapter adapter;
    public TextView nicknameText;
    public TextView infoText;
    public ImageView avatarView;
	public ImageView followButton;

	public UserFollowViewHolder(UserFollowAdapter useradapter, View view) {
		super(view);
		adapter = useradapter;
		// The lookups run only here, so binding a recycled row sets values without searching the
		// tree again. Each cast fails if the row layout gives one of these ids another view type.
		nicknameText = (TextView) view
				.findViewById(R.id.user_follower_nick_name);
		infoText = (TextView) view.findViewById(R.id.user_follower_info);
		avatarView = (ImageView) view
				.findViewById(R.id.user_follower_avatar);
		followButton = (ImageView) view
				.findViewById(R.id.follow_button);
		// Set once per holder, so recycled rows reuse this listener; the position is read only
		// when clicked.
		view.setOnClickListener(new UserFollowItemClickListener(
				this, useradapter));
	}
}
