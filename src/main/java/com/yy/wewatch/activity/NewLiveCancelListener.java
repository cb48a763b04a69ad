/*
 * When a dialog is cancelled, it is dismissed and the live activity is finished, so cancelling
 * leaves the live screen instead of returning to it.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class NewLiveCancelListener implements DialogInterface.OnCancelListener {
    final NewLiveActivity activity;

    NewLiveCancelListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onCancel(DialogInterface var1) {
        var1.dismiss();
        this.activity.finish();
    }
}
