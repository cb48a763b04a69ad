/*
 * Copies each animated int into the span's scrollOffset and invalidates textView, so the next draw
 * paints the text at that offset.
 */
package com.yy.wewatch.custom.view;

import android.animation.ValueAnimator;

final class MarqueeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MarqueeSpan owner;

    MarqueeUpdateListener(MarqueeSpan myowner) {
        owner = myowner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        owner.scrollOffset = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        owner.textView.invalidate();
    }
}
