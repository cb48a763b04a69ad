/*
 * A click on any view using this listener starts APK installation through the UpgradeModule
 * singleton, whatever view was tapped.
 */
package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.upgrade.UpgradeModule;

final class UpdateDialogClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialogClickListener(UpdateDialog updateDialog) {
        dialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        UpgradeModule.getInstance().installApk();
    }
}
