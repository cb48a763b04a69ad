/*
 * Holds the avatar view of one stream item. On tap, it passes the item's current adapter position
 * to the adapter's listener, if one is set.
 */
package com.yy.wewatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.CircleImageView;

final class StreamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final StreamRecyclerAdapter adapter;
    
    public StreamViewHolder(StreamRecyclerAdapter ad, View itemView) {
        super(itemView);
        adapter = ad;
        avatar = (CircleImageView)itemView.findViewById(R.id.userAvatar);
        avatar.setOnClickListener(this);
    }

    public CircleImageView avatar;

    @Override
    public final void onClick(View v) {
        if (adapter.listener!=null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed; the value is forwarded as is.
            int pos = getAdapterPosition();
            adapter.listener.onPositionClick(pos);
        }
    }
}
