/*
 * Countdown for the get-code button with one-second ticks. It disables the button when constructed
 * and enables it again with the reget label at finish; start() must still be called.
 */
package com.yy.wewatch.fragment;

import android.os.CountDownTimer;

import com.yy.wewatch.R;

final class GetCodeCountDownTimer extends CountDownTimer {
    final VerifyFragment fragment;

    public GetCodeCountDownTimer(VerifyFragment fragment, long millisInFuture) {
        super(millisInFuture, 1000);
        this.fragment = fragment;
        this.fragment.mGetCodeBtn.setEnabled(false);
    }

    @Override
    public final void onTick(long millis) {
        // Integer division drops the fraction, so 59,400 ms remaining shows as 59.
        this.fragment.mGetCodeBtn.setText("重新获取(" + (millis / 1000) + ")");
    }

    @Override
    public final void onFinish() {
        this.fragment.mGetCodeBtn.setEnabled(true);
        this.fragment.mGetCodeBtn.setText(R.string.text_name_reget);
    }
}
