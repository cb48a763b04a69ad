package com.yy.wewatch.custom.view;

import android.view.animation.Animation;

final class StatusHideListener implements Animation.AnimationListener {
    StatusHideListener(LinkMicStatusView linkmicstatusview) {
        linkMicView = linkmicstatusview;
    }

    /**
     * Hidden only once the animation ends, so it stays visible. 8 is GONE, which also frees the
     * layout space.
     */
    public final void onAnimationEnd(Animation animation) {
        linkMicView.mRlLinkmicNotify.setVisibility(8);
        linkMicView.mTvLinkmicStatus.setVisibility(8);
        linkMicView.setVisibility(8);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    final LinkMicStatusView linkMicView;
}
