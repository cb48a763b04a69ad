package com.yy.wewatch.custom.view;

import android.view.View;

import com.yy.wewatch.upgrade.UpgradeModule;

final class UpdateDialogClickListener2 implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateDialogClickListener2(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // OK acts on the dialog state: 0 switches the dialog to state 1 and starts the download, 1
        // closes the dialog and starts the download, 2 installs the APK. Any other state does
        // nothing.
        if (view == this.dialog.mOkBtn) {
            switch (this.dialog.mCurrentState) {
                case 0:
                    this.dialog.changeDialogState(1);
                    UpgradeModule.getInstance().startDownload();
                    return;
                case 1:
                    this.dialog.dismiss();
                    UpgradeModule.getInstance().startDownload();
                    return;
                case 2:
                    UpgradeModule.getInstance().installApk();
                    return;
                default:
                    return;
            }
        } else if (view == this.dialog.mCancelBtn) {
            // Cancel only dismisses the dialog.
            this.dialog.dismiss();
        }
    }
}
