/*
 * Its only work is at the end of the fade: the view is made GONE.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the faded view once its fade-out animation has played.
 */
final class FadeOutListener implements Animation.AnimationListener {
    final PublishLiveView liveView;
    final View view;

    FadeOutListener(PublishLiveView publishLiveView, View fadedView) {
        liveView = publishLiveView;
        view = fadedView;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the faded view also stops taking space in the layout.
        view.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
