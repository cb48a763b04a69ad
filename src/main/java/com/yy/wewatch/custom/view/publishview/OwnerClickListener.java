package com.yy.wewatch.custom.view.publishview;

import android.view.View;

/**
 * Marks the owner view clicked before the unfollow.
 */
final class OwnerClickListener implements View.OnClickListener {
    final OwnerView owner;

    OwnerClickListener(OwnerView ownerview) {
        owner = ownerview;
    }

    @Override
    public final void onClick(View view)
    {
        owner.clicked = true;
        owner.unfollowUser();
    }
}
