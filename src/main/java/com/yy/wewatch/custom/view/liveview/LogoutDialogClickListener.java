/*
 * Dialog button that leaves the current room through the controller, logs out through the
 * application and then dismisses the dialog.
 */
package com.yy.wewatch.custom.view.liveview;

import android.content.DialogInterface;

import com.yy.wewatch.WeWatchApplication;

final class LogoutDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final LiveView liveView;

    LogoutDialogClickListener(LiveView view) {
        liveView = view;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // With no controller the room step is skipped, but logout still runs.
        if (liveView.mLiveController != null)
            liveView.mLiveController.leaveRoom();
        WeWatchApplication.getInstance().doLogout(true);
        dialoginterface.dismiss();
    }
}
