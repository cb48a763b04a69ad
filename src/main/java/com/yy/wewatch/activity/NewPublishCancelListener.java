/*
 * Cancels the publish activity's exitDialog on click. Calling cancel rather than dismiss means
 * that any cancel listener on the dialog also runs.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class NewPublishCancelListener implements View.OnClickListener {
    final NewPublishActivity activity;

    NewPublishCancelListener(NewPublishActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(View var1) {
        this.activity.exitDialog.cancel();
    }
}
