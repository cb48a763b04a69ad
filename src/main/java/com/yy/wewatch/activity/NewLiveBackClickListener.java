/*
 * Routes a view click to the live activity's onBackPressed, so the view behaves the same as the
 * system back key.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewLiveBackClickListener implements View.OnClickListener {
    final NewLiveActivity activity;

    NewLiveBackClickListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        this.activity.onBackPressed();
    }
}
