/*
 * Dialog button handler that dismisses the dialog and then finishes the publish activity. It does
 * not call quitPublish itself and sets no result.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class NewPublishFinishDialogListener implements DialogInterface.OnClickListener {
    final NewPublishActivity activity;

    NewPublishFinishDialogListener(NewPublishActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onClick(DialogInterface var1, int var2) {
        var1.dismiss();
        this.activity.finish();
    }
}
