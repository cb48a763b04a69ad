/*
 * Owns a NetworkChangeDialog created with the given context and drives it. showDialog installs
 * stop and continue listeners bound to the caller's callback, shows the dialog, starts its
 * countdown and reports the event. Closing dismisses the dialog and stops the countdown. The WiFi
 * tip closes any open dialog first and then shows a toast.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.R;
import android.content.Context;
import android.widget.Toast;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.report.ReportAction;
import com.yy.wewatch.report.HiidoReporter;
import com.yy.wwbase.d.NetworkMonitor;
import com.yy.wwbase.util.Logger;

public final class NetworkChangeManager {
    private static final String MSG_WIFI_CONNECTED_TIP = "已连接WIFI，请放心使用";
    private static final String MSG_MOBILE_DATA_TIP = "已切换到移动网络，请注意流量";

    NetworkChangeDialog dialog = null;

    public NetworkChangeManager(Context context) {
        dialog = new NetworkChangeDialog(context, R.style.dialog);
    }

    private void showOnMobile(NetworkChoiceCallback callback) {
        int i = NetworkMonitor.getInstance()
                .getLastNetType();
        // Only a last network type of 0 shows the dialog; any other value does nothing.
        if (i == 0) {
            showDialog(callback);
        }
    }

    public final void showWifiConnectedTip() {
        closeDialog();
        // Uses the application context, so the toast does not depend on an activity.
        Toast.makeText(WeWatchApplication.getInstance(), MSG_WIFI_CONNECTED_TIP, Toast.LENGTH_LONG).show();
        HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Network_WifiTipNum_Count, null);
    }

    private void showSwitchDialog(NetworkChoiceCallback callback) {
        showDialog(callback);
    }

    public final void dismiss() {
        Logger.info("WW", "dismissDialog");
        closeDialog();
    }

    public final void showDialog(NetworkChoiceCallback callback) {
        if (dialog != null) {
            // Both listeners are replaced on each call, so only the latest callback hears the
            // user's choice.
            dialog.setOkBtnListener(new NetworkStopClickListener(this, callback));
            dialog.setCancelBtnListener(new NetworkContinueClickListener(this, callback));
            dialog.show();
            dialog.startNetworkChangeCounter();
            HiidoReporter.reportClickEvent(ReportAction.REPORT_ACTION_Network_SwitchDialogNum_Count, null);
        }
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            Logger.info("WW", "closeDialog");
            dialog.dismiss();
            dialog.stopNetworkChangeCounter();
        }
    }
}
