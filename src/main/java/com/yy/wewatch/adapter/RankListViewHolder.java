/*
 * Caches the views of one ranked row in the rank list, looked up once from the item layout when
 * the holder is created. The constructor also makes the whole row clickable through
 * RankItemClickListener, which reports the clicked position to the adapter's followListener. The
 * adapter reference is kept so that listener can reach the shared callback.
 */
package com.yy.wewatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.CircleImageView;

final class RankListViewHolder extends RecyclerView.ViewHolder {
    final RankListAdapter adapter;
    public ImageView rankBadgeView;
    public TextView rankNumberView;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView scoreView;
    public TextView levelView;
    public TextView dateView;
    public TextView statusView;
    public ImageView crownView;
    public RelativeLayout rankContainer;
    public RelativeLayout itemLayout;

    public RankListViewHolder(RankListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        rankBadgeView = (ImageView) itemView.findViewById(R.id.imgView_ranking_bg);
        rankNumberView = (TextView) itemView.findViewById(R.id.tv_ranking);
        avatarView = (CircleImageView) itemView.findViewById(R.id.imgView_userPhoto);
        nameView = (TextView) itemView.findViewById(R.id.tv_userName);
        scoreView = (TextView) itemView.findViewById(R.id.tv_num);
        levelView = (TextView) itemView.findViewById(R.id.tv_level);
        dateView = (TextView) itemView.findViewById(R.id.tv_favorite_count);
        statusView = (TextView) itemView.findViewById(R.id.tv_followButton);
        crownView = (ImageView) itemView.findViewById(R.id.imgView_top_crown);
        rankContainer = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_badge);
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_rank_item);
        // The row layout is made visible on every new holder, whatever its state in the inflated
        // layout.
        itemLayout.setVisibility(View.VISIBLE);
        // The listener is attached once per holder rather than per bind, so the position is only
        // looked up when a click happens.
        itemView.setOnClickListener(new RankItemClickListener(this, adapter));
    }
}
