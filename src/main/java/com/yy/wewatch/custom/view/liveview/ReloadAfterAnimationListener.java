package com.yy.wewatch.custom.view.liveview;

import android.view.animation.Animation;

/**
 * Lets the LiveView animate again once an animation ends; repeat and start are ignored.
 */
final class ReloadAfterAnimationListener implements Animation.AnimationListener {
    final LiveView liveView;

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


    ReloadAfterAnimationListener(LiveView view) {
        liveView = view;
    }
}
