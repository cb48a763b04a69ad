/*
 * Switches the rank tab. It stores the tapped index as the adapter's currentRank, sets followed so
 * the next changeTopUserView animates the indicator, then notifies followListener if one is set.
 */
package com.yy.wewatch.adapter;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private int position;
    final TopUserViewHolder holder;

    TabClickListener(TopUserViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        holder.adapter.currentRank = position;
        holder.adapter.followed = true;
        if (holder.adapter.followListener != null) {
            holder.adapter.followListener.onTabSelected(position);
        }
    }
}
