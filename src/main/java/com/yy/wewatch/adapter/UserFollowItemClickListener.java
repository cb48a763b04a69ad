/*
 * Click handler for a follow row that logs the click and passes the holder's current adapter
 * position to positionClickListener.
 */
package com.yy.wewatch.adapter;

import android.view.View;

import com.yy.wwbase.util.Logger;

/**
 * Forwards row clicks to the adapter's position listener, if one is set.
 */
final class UserFollowItemClickListener implements android.view.View.OnClickListener {

	    final UserFollowViewHolder holder;
        final UserFollowAdapter adapter;

		UserFollowItemClickListener(UserFollowViewHolder holder, UserFollowAdapter adapter){
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View paramView) {
            Logger.dumpFilteredStackTrace("WWWW", "in UserFollowViewHolder, item clicked!!!");
            // Read at click time, so a listener set after binding still receives clicks.
            if (holder.adapter.positionClickListener != null) {
            	// getAdapterPosition is read at click time, so the index stays correct after rows
            	// above it move; while the layout is updating it can be RecyclerView.NO_POSITION
            	// (-1).
            	holder.adapter.positionClickListener.onPositionClick(holder.getAdapterPosition());
            }
        }
}
