/*
 * Reacts to upgrade-module events for the main screen by creating, refreshing, showing or closing
 * one UpdateDialog kept in the activity's updateDialog field, which every dialog-related method
 * reads and may replace. The policy's updateStrategy (0, 1 or 2) decides whether a finished
 * download installs at once, shows the dialog, or posts a notification instead. The notification
 * is used when the tracker says the app is not in the foreground or isInPublishOrLive is true.
 * isBoundTo decides whether the stored dialog can be reused for a given context or must be
 * rebuilt. A found upgrade attaches a listener that ends the process when its dialog is dismissed.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.R;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Toast;

import com.yy.wewatch.custom.view.UpdateDialog;
import com.yy.wewatch.login.CurrentActivityTracker;
import com.yy.wewatch.upgrade.PolicyInfo;
import com.yy.wewatch.upgrade.UpgradeCallback;
import com.yy.wewatch.upgrade.UpgradeModule;

final class MainUpdateCallback implements UpgradeCallback {
   final MainActivity activity;

   MainUpdateCallback(MainActivity var1) {
      this.activity = var1;
   }

   @Override
   public final void onCheckFailed() {
      Toast.makeText(this.activity, R.string.update_check_fail, Toast.LENGTH_SHORT).show();
   }

   @Override
   public final void onDownloadFinished() {
   }

   @Override
   public final void onQueryResult(boolean var1) {
      // A query result is handled exactly like an install retry with the same flag.
      this.onInstallRetry(var1);
   }

   @Override
   public final void onDownloadProgress(long var1, long var3) {
      if(this.activity.updateDialog != null && this.activity.updateDialog.isShowing()) {
         // The percentage is worked out from the byte counts. For example, 512 of 2048 gives
         // 1.0*512/2048*100 = 25.0, which is cast to 25. It is only sent while the dialog is
         // showing.
         this.activity.updateDialog.updatePorgress((int)(1.0D * (double)var1 / (double)var3 * 100.0D));
      }

   }

   @Override
   public final void onDownloadSucceeded() {
      if(this.activity.updateDialog != null && this.activity.updateDialog.isShowing()) {
         // Forces the bar to 100 before the strategy branch decides what to do next.
         this.activity.updateDialog.updatePorgress(100);
      }

      // Strategy 2 shows the dialog over the tracked current screen when in the foreground and not
      // in publish/live; otherwise it posts a notification.
      if(UpgradeModule.getInstance().getPolicy().info.updateStrategy == 2) {
         if(CurrentActivityTracker.isAppInForeground() && !CurrentActivityTracker.isInPublishOrLive()) {
            if(this.activity.updateDialog == null || !isBoundTo(this.activity.updateDialog, CurrentActivityTracker.currentActivity)) {
               // Built on the tracked current activity rather than MainActivity, so it appears
               // over whatever screen is in front; rebuilt when that screen has changed.
               this.activity.updateDialog = new UpdateDialog(CurrentActivityTracker.currentActivity, R.style.dialog, UpgradeModule.getInstance().getPolicy().info);
            } else {
               // The dialog is still bound to the same screen, so it is reused and only given the
               // current policy.
               this.activity.updateDialog.updatePolicy(UpgradeModule.getInstance().getPolicy().info);
            }

            this.activity.updateDialog.show();
         } else {
            UpgradeModule.getInstance().showNotification();
         }
      } else if(UpgradeModule.getInstance().getPolicy().info.updateStrategy == 1) {
         // Strategy 1 first closes any stored dialog, then installs the APK directly in the
         // foreground outside publish/live, or posts a notification otherwise.
         if(this.activity.updateDialog != null) {
            this.activity.updateDialog.dismiss();
         }

         if(CurrentActivityTracker.isAppInForeground() && !CurrentActivityTracker.isInPublishOrLive()) {
            UpgradeModule.getInstance().installApk();
         } else {
            UpgradeModule.getInstance().showNotification();
         }
      } else if(UpgradeModule.getInstance().getPolicy().info.updateStrategy == 0) {
         // Strategy 0 installs without checking foreground state. Any other strategy value does
         // nothing in this method.
         UpgradeModule.getInstance().installApk();
      }

   }

   @Override
   public final void onInstallRetry(boolean var1) {
      // When true, strategy 0 restarts the download silently, strategy 1 shows the dialog in state
      // 2 (rebuilt if bound elsewhere), and strategy 2 does nothing. When false, only an already
      // showing dialog is switched to state 2.
      if(var1) {
         if(UpgradeModule.getInstance().getPolicy().info.updateStrategy == 0) {
            UpgradeModule.getInstance().startDownload();
         } else if(UpgradeModule.getInstance().getPolicy().info.updateStrategy == 1) {
            if(this.activity.updateDialog == null || !isBoundTo(this.activity.updateDialog, this.activity)) {
               this.activity.updateDialog = new UpdateDialog(this.activity, R.style.dialog, UpgradeModule.getInstance().getPolicy().info);
            } else {
               this.activity.updateDialog.updatePolicy(UpgradeModule.getInstance().getPolicy().info);
            }

            // The state is set before show, so the dialog opens already in state 2.
            this.activity.updateDialog.changeDialogState(2);
            this.activity.updateDialog.show();
         }
      } else if(this.activity.updateDialog != null && this.activity.updateDialog.isShowing()) {
         this.activity.updateDialog.changeDialogState(2);
      }

   }

   @Override
   public final void onNoUpgrade() {
   }

   @Override
   public final void onNetworkChanged() {
      if(this.activity.updateDialog != null && this.activity.updateDialog.isShowing()) {
         // Only a dialog that is showing is switched to state 3; nothing else reacts to the
         // network change here.
         this.activity.updateDialog.changeDialogState(3);
      }

   }

   @Override
   public final void onUpgradeFound(PolicyInfo var1) {
      // The stored dialog is reused only if its context chain reaches this activity; otherwise a
      // new dialog replaces it in the field.
      if(this.activity.updateDialog == null || !isBoundTo(this.activity.updateDialog, this.activity)) {
         this.activity.updateDialog = new UpdateDialog(this.activity, R.style.dialog, var1);
      } else {
         this.activity.updateDialog.updatePolicy(var1);
      }

      this.activity.updateDialog.show();
      // The listener is set after show, on every call. Dismissing this dialog in any way therefore
      // ends the process through ExitOnDismissListener.
      this.activity.updateDialog.setOnDismissListener(new ExitOnDismissListener(this));
   }

   @Override
   public final void onUpgradeReady(PolicyInfo var1) {
      if(this.activity.updateDialog == null || !isBoundTo(this.activity.updateDialog, this.activity)) {
         this.activity.updateDialog = new UpdateDialog(this.activity, R.style.dialog, var1);
      } else {
         this.activity.updateDialog.updatePolicy(var1);
      }

      // Uses the same build-or-reuse step as onUpgradeFound, but this method attaches no dismiss
      // listener itself.
      this.activity.updateDialog.show();
   }

   @Override
   public final void onReadyToInstall() {
      // Being ready to install starts the download here rather than calling installApk.
      UpgradeModule.getInstance().startDownload();
   }

   /**
    * Walks from the dialog's context through each ContextWrapper base context and returns true if
    * any step is the very same object as target. A dialog built on a wrapper around the activity
    * therefore matches that activity. The comparison is by reference, so an equal but distinct
    * object does not match.
    */
   private static boolean isBoundTo(UpdateDialog dialog, Context target) {
      Context c = dialog.getContext();
      while(c instanceof ContextWrapper) {
         if(c == target) {
            return true;
         }
         c = ((ContextWrapper)c).getBaseContext();
      }
      // Covers the innermost non-wrapper context, and also a dialog whose context is not a wrapper
      // at all.
      return c == target;
   }
}
