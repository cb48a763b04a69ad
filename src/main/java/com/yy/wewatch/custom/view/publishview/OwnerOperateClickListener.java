/*
 * Click handler that marks the owner as clicked and calls followUser unless a registered
 * OwnerOperateCallback intercepts the click. With no callback set, it always follows.
 */
package com.yy.wewatch.custom.view.publishview;

import android.view.View;

final class OwnerOperateClickListener implements View.OnClickListener {
    final OwnerView owner;

    OwnerOperateClickListener(OwnerView ownerview) {
        owner = ownerview;
    }

    @Override
    public final void onClick(View view) {
        if(owner.mOwnerOperateCallback == null || !owner.mOwnerOperateCallback.onInterceptClick())
        {
            owner.clicked = true;
            owner.followUser();
        }
    }
}
