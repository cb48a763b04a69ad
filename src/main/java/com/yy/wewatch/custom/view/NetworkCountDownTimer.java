/*
 * Counts down 60 seconds in 1-second ticks, showing the seconds left on the dialog's OK button.
 * When time runs out it clicks that button.
 */
package com.yy.wewatch.custom.view;

import android.os.CountDownTimer;

final class NetworkCountDownTimer extends CountDownTimer {
    final NetworkChangeDialog dialog;

    public NetworkCountDownTimer(NetworkChangeDialog networkChangeDialog) {
        super(60000, 1000);
        dialog = networkChangeDialog;
    }

    @Override
    public final void onFinish() {
        dialog.mOkBtn.performClick();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // For example, 59000 ms remaining shows 59.
        dialog.mOkBtn.setText("停止(" + (millisUntilFinished / 1000) + "s)");
    }
}
