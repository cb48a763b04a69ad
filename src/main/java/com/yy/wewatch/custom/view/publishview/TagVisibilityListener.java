/*
 * Marquee callbacks for the live view's title. While the marquee runs, the title text is shown and
 * the owner's tag and chronometer are hidden; when it ends, the title hides and the chronometer
 * returns.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

import com.yy.wewatch.custom.view.MarqueeSpanListener;

final class TagVisibilityListener implements MarqueeSpanListener {
    final PublishLiveView liveView;

    TagVisibilityListener(PublishLiveView pullLiveView) {
        liveView = pullLiveView;
    }

    @Override
    public final void onMarqueeStart() {
        liveView.mOwnerView.setTagVisibility(View.GONE);
        liveView.mOwnerView.setChronometerVisibility(View.GONE);
        liveView.mTitleTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onMarqueeEnd() {
        liveView.mTitleTextView.setVisibility(View.GONE);
        // The tag stays GONE in both states, since neither callback shows it.
        liveView.mOwnerView.setTagVisibility(View.GONE);
        liveView.mOwnerView.setChronometerVisibility(View.VISIBLE);
    }
}
