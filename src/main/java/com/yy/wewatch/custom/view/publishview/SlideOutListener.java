/*
 * Animation listener that clears the owning view's mIsAnimating flag once a slide-out ends; start
 * and repeat events are ignored.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.animation.Animation;

final class SlideOutListener implements Animation.AnimationListener {
    final PublishLiveView liveView;

    SlideOutListener(PublishLiveView view) {
        liveView = view;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        liveView.mIsAnimating = false;
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
