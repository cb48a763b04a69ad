/*
 * Caches the child views of one history row so HistoryListAdapter can rebind a recycled row
 * without looking them up again, and keeps the adapter that created it.
 */
package com.yy.wewatch.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
    final HistoryListAdapter owner;
    
    HistoryViewHolder(HistoryListAdapter adap) {
        owner = adap;
    }
    
    public ImageView cover;
    public TextView title;
    public TextView startTime;
    public TextView duration;
    public TextView viewCount;
    public TextView viewCountText;
    public ImageView statusIcon;
}
