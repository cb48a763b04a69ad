/*
 * A replacement span that draws its text shifted left by scrollOffset. On first draw it starts a
 * linear ValueAnimator whose MarqueeUpdateListener updates that offset and redraws textView.
 * MarqueeAnimatorListener flips idle and nulls animator when a run ends, so a later draw starts a
 * new one. The span reports spanWidth as its size, not the text width.
 */
package com.yy.wewatch.custom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

public final class MarqueeSpan extends ReplacementSpan {
    private static final int DEFAULT_DURATION = 2000;
    /**
     * Current leftward shift in pixels, written by MarqueeUpdateListener on each frame.
     */
    int scrollOffset = 0;
    private int duration = DEFAULT_DURATION;
    boolean idle = true;

    /**
     * -1 (or any negative count) becomes ValueAnimator.INFINITE below, so it loops forever.
     */
    private int repeatCount = -1;
    private int spanWidth = 0;

    TextView textView;
    final MarqueeTextView marqueeView;
    ValueAnimator animator;
    private Context mContext;

    public MarqueeSpan(MarqueeTextView marqueeView, Context ctx, TextView shadowTextView) {
        this.marqueeView = marqueeView;
        mContext = ctx;
        textView = shadowTextView;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Subtracting the offset slides the text left; at offset 0 it starts at x.
        float temp = x - scrollOffset;
        String str = text.toString();
        canvas.drawText(str, temp, y, paint);
        canvas.restore();

        int textwidth = (int) (paint.measureText(text, 0, text.length()));
        if (animator == null) {
            // The scroll range is the text width minus the view width: 500px of text in a 300px
            // view scrolls from 0 to 200.
            animator = ValueAnimator.ofInt(0, textwidth - textView.getWidth());
            animator.addUpdateListener(new MarqueeUpdateListener(this));
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            // ValueAnimator counts extra runs, so setRepeatCount(3) gives 2 repeats and 3 runs in
            // total.
            animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount - 1);
            animator.addListener(new MarqueeAnimatorListener(this));
            animator.start();
        }
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        // The width is whatever setSpanWidth set, 0 by default, regardless of the text.
        return spanWidth;
    }

    private void startScroll(int offset) {
        animator = ValueAnimator.ofInt(0, offset);
        animator.addUpdateListener(new MarqueeUpdateListener(this));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount < 0 ? ValueAnimator.INFINITE : repeatCount - 1);
        animator.addListener(new MarqueeAnimatorListener(this));
        animator.start();
    }

    private int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final boolean isIdle() {
        return idle;
    }

    public final void setRepeatCount(int count) {
        repeatCount = count;
    }

    public final void setSpanWidth(int width) {
        spanWidth = width;
    }

    public final void stopScroll() {
        if (animator == null || !animator.isRunning()) {
            return;
        }
        // Cancelling also fires onAnimationEnd on MarqueeAnimatorListener.
        animator.cancel();
        animator = null;
    }
}
