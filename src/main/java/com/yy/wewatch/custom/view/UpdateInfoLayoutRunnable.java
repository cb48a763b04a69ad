/*
 * Re-lays out the update dialog's info text. It is centered horizontally when it fits on one line
 * and mCurrentState is not 1, and not centered otherwise.
 */
package com.yy.wewatch.custom.view;

import android.widget.RelativeLayout;

final class UpdateInfoLayoutRunnable implements Runnable {
    final UpdateDialog dialog;

    UpdateInfoLayoutRunnable(UpdateDialog myDialog) {
        dialog = myDialog;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // getLineCount returns 0 before the TextView has a layout, and 0 also counts as one line
        // or fewer here.
        if ((dialog.mUpdateInfo.getLineCount() <= 1) && dialog.mCurrentState != 1) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        }
        // Fresh WRAP_CONTENT params replace the old ones, dropping any other rules or margins.
        dialog.mUpdateInfo.setLayoutParams(params);
    }
}
