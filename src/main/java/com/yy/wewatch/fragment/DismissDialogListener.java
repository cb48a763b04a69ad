/*
 * Acts as a dialog button listener that dismisses the dialog it receives, whatever button index
 * arrives.
 */
package com.yy.wewatch.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    DismissDialogListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
