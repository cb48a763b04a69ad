/*
 * Cancels the live activity's exitDialog when clicked. Calling cancel rather than dismiss means
 * that a cancel listener registered on the dialog also runs.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewLiveCancelDialogListener implements View.OnClickListener {
    final NewLiveActivity activity;

    NewLiveCancelDialogListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        this.activity.exitDialog.cancel();
    }
}
