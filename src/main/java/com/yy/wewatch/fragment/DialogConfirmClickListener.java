/*
 * Confirm button of the delete-confirmation dialog: it closes the dialog and then asks the history
 * fragment to delete the entry picked by the earlier long press.
 */
package com.yy.wewatch.fragment;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    DialogConfirmClickListener(HistoryMenuClickListener paramHistoryMenuClickListener, Dialog paramDialog) {
        owner = paramHistoryMenuClickListener;
        dialog = paramDialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        // The deletion works on HistoryFragment.mSelectedPosition, which
        // HistoryItemLongClickListener set before the menu opened.
        owner.fragment.deleteSelectedHistory();
    }

    final HistoryMenuClickListener owner;
    final Dialog dialog;
}
