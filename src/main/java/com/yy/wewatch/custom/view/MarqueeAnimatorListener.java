/*
 * Ties a MarqueeSpan's scroll animation lifecycle to its idle flag and to the owning
 * MarqueeTextView's start and end callbacks.
 */
package com.yy.wewatch.custom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MarqueeAnimatorListener extends AnimatorListenerAdapter {
    final MarqueeSpan owner;

    MarqueeAnimatorListener(MarqueeSpan marqueeSpan) {
        owner = marqueeSpan;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // idle changes only when a listener is registered; without one it keeps its last value.
        if (owner.marqueeView.mMarqueeSpanViewListener != null) {
            owner.idle = false;
            owner.marqueeView.mMarqueeSpanViewListener.onMarqueeStart();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (owner.marqueeView.mMarqueeSpanViewListener != null) {
            owner.idle = true;
            owner.marqueeView.mMarqueeSpanViewListener.onMarqueeEnd();
        }
        // Clearing animator lets the span's next draw build and start a fresh animation.
        owner.animator.cancel();
        owner.animator = null;
    }
}
