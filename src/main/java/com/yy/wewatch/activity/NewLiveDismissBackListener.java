/*
 * Closes the exit dialog and then performs a back press on the live activity. The dismissal comes
 * first, so the dialog is gone before back handling runs.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewLiveDismissBackListener implements View.OnClickListener {
    final NewLiveActivity activity;

    NewLiveDismissBackListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        this.activity.exitDialog.dismiss();
        this.activity.onBackPressed();
    }
}
