/*
 * Shows a confirm/cancel dialog from the dialog_network_change layout, which outside touches
 * cannot dismiss, and runs a countdown timer that receives this dialog. Button listeners can be
 * set right after construction, because the constructor already looks up both buttons.
 */
package com.yy.wewatch.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yy.wewatch.R;

public class NetworkChangeDialog extends Dialog {

    TextView mOkBtn = null;
    private TextView mCancelBtn = null;

    private NetworkCountDownTimer mNetworkChangeCounter;

    public NetworkChangeDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.dialog_network_change);
        setCanceledOnTouchOutside(false);
        mOkBtn = (TextView) findViewById(R.id.ok_btn);
        mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        mOkBtn = (TextView) findViewById(R.id.ok_btn);
        mCancelBtn = (TextView) findViewById(R.id.cancel_btn);
    }

    public void setOkBtnListener(View.OnClickListener listener) {
        mOkBtn.setOnClickListener(listener);
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    public void startNetworkChangeCounter() {
        // Cancels any running timer before making a new one, so repeated starts leave only one
        // counter running.
        if (mNetworkChangeCounter != null)
            mNetworkChangeCounter.cancel();
        mNetworkChangeCounter = new NetworkCountDownTimer(this);
        mNetworkChangeCounter.start();
    }

    public void stopNetworkChangeCounter() {
        // Cancels without clearing the reference; a later start still builds a fresh timer.
        if (mNetworkChangeCounter != null)
            mNetworkChangeCounter.cancel();
    }
}
