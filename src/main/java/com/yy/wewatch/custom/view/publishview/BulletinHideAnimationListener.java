/*
 * Animation listener for a PublishLiveView that clears the view's mIsAnimating flag when an
 * animation ends. It ignores start and repeat events.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.animation.Animation;

final class BulletinHideAnimationListener implements Animation.AnimationListener {
    final PublishLiveView liveView;

    BulletinHideAnimationListener(PublishLiveView livepublishview) {
        liveView = livepublishview;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Only the end event touches the flag, and nothing here sets it to true.
        liveView.mIsAnimating = false;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

}
