/*
 * Handles the outcome of a login SMS request sent by sendSMS4Login. A reply of the expected type
 * is reported, and every reply or error is forwarded to the listener. It changes no SDK state:
 * neither the callback data nor the SMS timestamp used by the throttle.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.request.sendSMS4LoginReq;
import com.yy.android.udbopensdk.entity.SendSMS4LoginResAck;

final class SendSMS4LoginCallBack implements ISocketCallBack {
    final OpenUdbSdk sdk;
    private OnResultListener listener;
    sendSMS4LoginReq phonereq;

    public SendSMS4LoginCallBack(OpenUdbSdk sdk, OnResultListener listener, sendSMS4LoginReq phonereq, long linked) {
        this.sdk = sdk;
        this.listener = listener;
        this.phonereq = phonereq;
        this.linked = linked;
    }

    @Override
    public void onResult(IUdbResult res, Object obj) {
        if (res instanceof SendSMS4LoginResAck) {
            final SendSMS4LoginResAck ack = (SendSMS4LoginResAck) res;
            DataReport.Report_new("SendSMS4LoginResAck", linked, linked, System.currentTimeMillis(), "", phonereq.getMobile(), "", "", ack.resCode + "", ack.reason, sdk.currip);
        }
        // Forwarded for every result type, including results that were not reported.
        if (listener != null) listener.onResult(res);
    }

    @Override
    public void onFail(String error) {
        DataReport.Report_new("SendSMS4LoginResAck", linked, linked, System.currentTimeMillis(), "", phonereq.getMobile(), "", "", "-1", error, sdk.currip);

        if (listener != null) listener.onFail(error);
    }

    long linked;
}
