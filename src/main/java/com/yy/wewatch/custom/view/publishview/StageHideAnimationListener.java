/*
 * Listener for a stage's hide animation that sets the owner's mIsAnimating while the animation
 * runs. At the end, it makes the animated view GONE and records the new stage in mShowStage.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;
import android.view.animation.Animation;

final class StageHideAnimationListener implements Animation.AnimationListener
{

    @Override
    public final void onAnimationStart(Animation animation)
    {
        owner.mIsAnimating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        owner.mIsAnimating = false;
        view.setVisibility(View.GONE);
        // mShowStage changes only here, so during the animation it still holds the previous stage,
        // and IconClickListener toggles from that value.
        owner.mShowStage = stage;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    final View view;
    final int stage;
    final OwnerView owner;
    StageHideAnimationListener(OwnerView ownerview, View view1, int i)
    {
        owner = ownerview;
        view = view1;
        stage = i;
    }
}
