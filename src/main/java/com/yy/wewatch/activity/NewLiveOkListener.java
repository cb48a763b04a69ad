/*
 * Dialog button handler that dismisses the dialog and then finishes the live activity; the button
 * index passed in is not consulted.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class NewLiveOkListener implements DialogInterface.OnClickListener {
    final NewLiveActivity activity;

    NewLiveOkListener(NewLiveActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(DialogInterface var1, int var2) {
        var1.dismiss();
        this.activity.finish();
    }
}
