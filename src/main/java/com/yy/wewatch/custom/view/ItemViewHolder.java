/*
 * A plain holder whose final fields are set once by the constructor. SearchWeWatchView reaches a
 * slot's views through it instead of looking them up again.
 */
package com.yy.wewatch.custom.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one of SearchWeWatchView's four session slots.
 */
final class ItemViewHolder {
    /**
     * The view that owns the slot, so code holding only the holder can reach it.
     */
    final SearchWeWatchView owner;
    final ImageView snapShotImg;
    final ImageView playImg;
    final TextView broadcaster;
    final TextView liveState;
    final TextView audienceNum;
    final TextView videoTitle;
    final RelativeLayout itemLayout;

    ItemViewHolder(SearchWeWatchView view, ImageView snapShot, ImageView play, TextView broadcasterView,
            TextView state, TextView audience, TextView title, RelativeLayout layout) {
        owner = view;
        snapShotImg = snapShot;
        playImg = play;
        broadcaster = broadcasterView;
        liveState = state;
        audienceNum = audience;
        videoTitle = title;
        itemLayout = layout;
    }
}
