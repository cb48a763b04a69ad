/*
 * AnimationListener holding an ImageView and a Bitmap; when the animation ends it sets the bitmap
 * on the view, and start and repeat do nothing.
 */
package com.yy.wewatch.adapter;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Shows the new image on the feed's view once its fade has run.
 */
final class FadeInListener implements Animation.AnimationListener {
    final ImageView item;
    final Bitmap bm;

    /**
     * The adapter argument is not stored; only the view and the bitmap are kept.
     */
    FadeInListener(FeedAdapter adapter, ImageView item, Bitmap bm) {
        this.item = item;
        this.bm = bm;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        item.setImageBitmap(bm);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
