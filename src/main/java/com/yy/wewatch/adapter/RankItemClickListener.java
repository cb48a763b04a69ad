/*
 * Forwards a click on a rank row to the adapter's followListener as onItemClick, with the holder's
 * current position. Without a registered listener, the click is only logged.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wwbase.util.Logger;

final class RankItemClickListener implements View.OnClickListener {
    final RankListViewHolder holder;
    final RankListAdapter adapter;

    RankItemClickListener(RankListViewHolder viewHolder, RankListAdapter adapter) {
        super();
        holder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Logger.info("WWWW", "in RankListViewHolder, item clicked!!!");
        if (holder.adapter.followListener != null) {
            // getAdapterPosition is read at click time, so it follows later inserts and removals.
            // It can be RecyclerView.NO_POSITION.
            holder.adapter.followListener.onItemClick(holder.getAdapterPosition());
        }
    }
}
