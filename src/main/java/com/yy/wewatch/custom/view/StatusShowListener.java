/*
 * Animation listener that makes a LinkMicStatusView visible when the animation starts and again
 * when it ends. The view therefore ends up visible even if its visibility changed while the
 * animation ran.
 */
package com.yy.wewatch.custom.view;

import android.view.View;
import android.view.animation.Animation;

final class StatusShowListener implements Animation.AnimationListener {
    StatusShowListener(LinkMicStatusView linkmicstatusview) {
        linkMicView = linkmicstatusview;
    }

    public final void onAnimationEnd(Animation animation) {
        linkMicView.setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        linkMicView.setVisibility(View.VISIBLE);
    }

    final LinkMicStatusView linkMicView;
}
