/*
 * Drives the About screen's update-check UI from upgrade-module callbacks. The query, retry,
 * ready, failure and no-upgrade callbacks first cancel the fragment's mTimer if one is set, then
 * pass a check state to updateCheckState. The query and retry callbacks then show an UpdateDialog,
 * failure shows a toast, and no-upgrade does nothing more. The dialog lives in the fragment's
 * mUpdateDialog field and is reused when present, except in onUpgradeReady. After a download
 * succeeds, the APK is either installed or announced through a notification. The other callbacks
 * have empty bodies.
 */
package com.yy.wewatch.fragment;

import android.view.Gravity;
import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.custom.view.UpdateDialog;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.upgrade.PolicyInfo;
import com.yy.wewatch.upgrade.UpgradeCallback;
import com.yy.wewatch.upgrade.UpgradeModule;

final class AboutUpdateListener implements UpgradeCallback {
    final AboutFragment fragment;

    AboutUpdateListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Ignores hasUpgrade. It resets the check state to 0 with no text, then shows the dialog in
     * state 2, creating it first if the fragment has none yet.
     */
    @Override
    public final void onQueryResult(boolean hasUpgrade) {
        if (fragment.mTimer != null) {
            fragment.mTimer.cancel();
        }
        fragment.updateCheckState(0, null);
        if (fragment.mUpdateDialog != null) {
            fragment.mUpdateDialog.changeDialogState(2);
            fragment.mUpdateDialog.show();
        } else {
            // No policy is passed to this callback, so a first-time dialog is built from the
            // upgrade module's current policy info.
            fragment.mUpdateDialog = new UpdateDialog(fragment.getActivity(), R.style.MyDialog, UpgradeModule.getInstance().getPolicy().info);
            fragment.mUpdateDialog.changeDialogState(2);
            fragment.mUpdateDialog.show();
        }
    }

    /**
     * Does the same as onQueryResult and ignores autoRetry.
     */
    @Override
    public final void onInstallRetry(boolean autoRetry) {
        if (fragment.mTimer != null) {
            fragment.mTimer.cancel();
        }
        fragment.updateCheckState(0, null);
        if (fragment.mUpdateDialog != null) {
            fragment.mUpdateDialog.changeDialogState(2);
            fragment.mUpdateDialog.show();
        } else {
            fragment.mUpdateDialog = new UpdateDialog(fragment.getActivity(), R.style.MyDialog, UpgradeModule.getInstance().getPolicy().info);
            fragment.mUpdateDialog.changeDialogState(2);
            fragment.mUpdateDialog.show();
        }
    }

    @Override
    public final void onUpgradeFound(PolicyInfo policy) {}

    /**
     * Sets check state 3 with the new version's text, then replaces any existing dialog with a
     * fresh one built from this policy rather than reusing mUpdateDialog.
     */
    @Override
    public final void onUpgradeReady(PolicyInfo policy) {
        if (fragment.mTimer != null) {
            fragment.mTimer.cancel();
        }
        fragment.updateCheckState(3, policy.newVersion.toString());
        fragment.mUpdateDialog = new UpdateDialog(fragment.getActivity(), R.style.MyDialog, policy);
        fragment.mUpdateDialog.show();
    }

    @Override
    public final void onDownloadProgress(long value, long total) {}

    @Override
    public final void onReadyToInstall() {}

    @Override
    public final void onDownloadSucceeded() {
        // Installs at once only if the app is in the foreground and isInPublishOrLive is false; in
        // any other case a notification is shown instead.
        if (CurrentActivityTracker.isAppInForeground() && !CurrentActivityTracker.isInPublishOrLive()) {
            UpgradeModule.getInstance().installApk();
        } else {
            UpgradeModule.getInstance().showNotification();
        }
    }

    @Override
    public final void onDownloadFinished() {}

    @Override
    public final void onNetworkChanged() {}

    /**
     * After resetting the check state to 0, shows a centred short toast with the no-network text.
     */
    @Override
    public final void onCheckFailed() {
        if (fragment.mTimer != null) {
            fragment.mTimer.cancel();
        }
        fragment.updateCheckState(0, null);
        Toast toast = Toast.makeText(fragment.getActivity(), R.string.thread_no_net, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public final void onNoUpgrade() {
        if (fragment.mTimer != null) {
            fragment.mTimer.cancel();
        }
        fragment.updateCheckState(2, null);
    }
}
