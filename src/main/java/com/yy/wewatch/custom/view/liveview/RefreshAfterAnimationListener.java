/*
 * Clears the LiveView's mIsAnimating flag when the animation it listens to ends.
 */
package com.yy.wewatch.custom.view.liveview;

import android.view.animation.Animation;

/**
 * Same behaviour as ReloadAfterAnimationListener: the view may animate again once this ends.
 */
final class RefreshAfterAnimationListener implements Animation.AnimationListener {
    /**
     * The view whose mIsAnimating flag is reset in onAnimationEnd.
     */
    final LiveView liveView;

    RefreshAfterAnimationListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        liveView.mIsAnimating = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
