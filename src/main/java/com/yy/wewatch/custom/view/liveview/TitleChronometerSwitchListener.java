/*
 * Switches between the title and the owner view's tag and chronometer around a marquee. While the
 * marquee runs only the title shows; when it ends the title hides and the other two come back.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.View;
import com.yy.wewatch.custom.view.MarqueeSpanListener;

final class TitleChronometerSwitchListener implements MarqueeSpanListener {
    final LiveView liveView;

    @Override
    public final void onMarqueeEnd() {
        liveView.mTitleTextView.setVisibility(View.GONE);
        // 0 and 8 are the raw values of View.VISIBLE and View.GONE.
        liveView.mOwnerView.setTagVisibility(0);
        liveView.mOwnerView.setChronometerVisibility(0);
    }

    @Override
    public final void onMarqueeStart() {
        liveView.mOwnerView.setChronometerVisibility(8);
        liveView.mOwnerView.setTagVisibility(8);
        liveView.mTitleTextView.setVisibility(View.VISIBLE);
    }

    TitleChronometerSwitchListener(LiveView view) {
        liveView = view;
    }
}
