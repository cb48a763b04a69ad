package com.yy.wewatch.custom.view.publishview;

import android.view.View;

/**
 * Always runs prepareClick before the owner click handling.
 */
final class OwnerClickListener implements View.OnClickListener {
    final OwnerView owner;

    OwnerClickListener(OwnerView ownerview) {
        owner = ownerview;
    }

    @Override
    public final void onClick(View view)
    {
        owner.prepareClick();
        owner.handleOwnerClick();
    }
}
