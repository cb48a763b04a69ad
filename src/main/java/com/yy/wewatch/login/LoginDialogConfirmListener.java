/*
 * Confirm-button handler for the login prompt: it calls doLogout(true) on the application
 * singleton first, and only then dismisses the dialog.
 */
package com.yy.wewatch.login;

import android.content.DialogInterface;

import com.yy.wewatch.WeWatchApplication;

final class LoginDialogConfirmListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WeWatchApplication.getInstance().doLogout(true);
        dialog.dismiss();
    }
}
