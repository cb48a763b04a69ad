/*
 * Cancel button of the delete-confirmation dialog built by HistoryMenuClickListener; it only
 * closes that dialog, and the history list stays unchanged.
 */
package com.yy.wewatch.fragment;

import android.app.Dialog;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    DialogCancelClickListener(HistoryMenuClickListener paramHistoryMenuClickListener, Dialog paramDialog) {
        owner = paramHistoryMenuClickListener;
        dialog = paramDialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }

    final HistoryMenuClickListener owner;
    final Dialog dialog;
}
