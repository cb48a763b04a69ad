/*
 * Finishes the live activity directly on click, without going through onBackPressed or the exit
 * dialog.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewLiveCloseClickListener implements View.OnClickListener {
    final NewLiveActivity activity;

    NewLiveCloseClickListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        this.activity.finish();
    }
}
