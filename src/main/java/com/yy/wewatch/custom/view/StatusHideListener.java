package com.yy.wewatch.custom.view;

import android.view.View;
import android.view.animation.Animation;

final class StatusHideListener implements Animation.AnimationListener {
    StatusHideListener(LinkMicStatusView linkmicstatusview) {
        linkMicView = linkmicstatusview;
    }

    /**
     * Hidden only once the animation ends, so it stays visible. GONE also frees the
     * layout space.
     */
    public final void onAnimationEnd(Animation animation) {
        linkMicView.mRlLinkmicNotify.setVisibility(View.GONE);
        linkMicView.mTvLinkmicStatus.setVisibility(View.GONE);
        linkMicView.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    final LinkMicStatusView linkMicView;
}
