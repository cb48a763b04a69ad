/*
 * Ends the whole process with System.exit(0) whenever the dialog it is attached to is dismissed,
 * for any reason.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class ExitOnDismissListener implements DialogInterface.OnDismissListener {
    final MainUpdateCallback owner;

    ExitOnDismissListener(MainUpdateCallback var1) {
        this.owner = var1;
    }

    @Override
    public final void onDismiss(DialogInterface var1) {
        System.exit(0);
    }
}
