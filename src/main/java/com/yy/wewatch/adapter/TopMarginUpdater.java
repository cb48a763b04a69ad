/*
 * Runnable that sets the top margin of a LiveViewHolder's container to 20 dp when its title text
 * takes one line and to 5 dp otherwise, then reapplies the layout params.
 */
package com.yy.wewatch.adapter;

import android.view.ViewGroup;

import com.yy.wewatch.login.ScreenUtil;

final class TopMarginUpdater implements Runnable {
    final LiveReplayAdapter owner;
    final LiveViewHolder holder;

    TopMarginUpdater(LiveReplayAdapter adapter, LiveViewHolder vh) {
        owner = adapter;
        holder = vh;
    }

    @Override
    public final void run() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.container
                .getLayoutParams();
        // getLineCount is 0 until the TextView has been laid out, so running this before layout
        // takes the 5 dp branch.
        if (holder.titleText.getLineCount() == 1) {
            params.topMargin = ScreenUtil.dipToPx(owner.context, 20f);
        } else {
            params.topMargin = ScreenUtil.dipToPx(owner.context, 5f);
        }
        holder.container.setLayoutParams(params);
    }
}
