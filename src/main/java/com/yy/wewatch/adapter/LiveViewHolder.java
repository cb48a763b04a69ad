/*
 * Plain holder of one row's views, shared by two adapters, with one constructor for each adapter
 * type.
 */
package com.yy.wewatch.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.wewatch.custom.view.CircleImageView;
import com.yy.wewatch.custom.view.XCRoundRectImageView;

/**
 * Row views of a session list: LiveListAdapter binds the first group, LiveReplayAdapter the
 * second.
 */
final class LiveViewHolder {
    /**
     * Kept as Object so that either adapter type can build this holder; no adapter methods are
     * called through it.
     */
    final Object adapter;

    public ImageView liveStatusIcon;
    public CircleImageView avatar;
    public TextView nickname;
    public TextView liveStatus;
    public TextView topic;
    public TextView location;
    public TextView onlineCount;
    public TextView likeCount;
    public XCRoundRectImageView snapshot;
    public TextView onlineTime;

    /**
     * Like the views, viewType is left for the binding adapter to fill.
     */
    public int viewType;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public ImageView replayIcon;
    public TextView titleText;
    public TextView statusText;
    public TextView descText;
    public TextView viewerCountText;
    public TextView favoriteText;
    public ImageView coverView;
    public TextView timeText;
    public RelativeLayout container;

    LiveViewHolder(LiveListAdapter adapter) {
        this.adapter = adapter;
    }

    LiveViewHolder(LiveReplayAdapter adapter) {
        this.adapter = adapter;
    }
}
