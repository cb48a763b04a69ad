/*
 * Acts as a dialog button listener that calls the application singleton's doLogout(true) for any
 * button pressed; it does not dismiss the dialog itself.
 */
package com.yy.wewatch.fragment;

import android.content.DialogInterface;

import com.yy.wewatch.WeWatchApplication;

final class LogoutDialogListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    LogoutDialogListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WeWatchApplication.getInstance().doLogout(true);
    }
}
