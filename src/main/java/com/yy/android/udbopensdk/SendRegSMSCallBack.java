/*
 * Handles the outcome of a registration SMS request sent by registerGetSMSCode. Any result,
 * whatever its type, stamps the SDK's SMS time, which GetSMSCodeByPwd uses for its 60-second
 * throttle. A reply of the expected type is reported, may replace the default callback data, and
 * is passed to the listener.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq4Reg;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;

final class SendRegSMSCallBack implements ISocketCallBack {
    final OpenUdbSdk sdk;
    private OnResultListener listener;
    UdbSendSmsReq4Reg sms;

    public SendRegSMSCallBack(OpenUdbSdk sdk, OnResultListener listener, UdbSendSmsReq4Reg sms, long linked) {
        this.sdk = sdk;
        this.listener = listener;
        this.sms = sms;
        this.linked = linked;
    }

    @Override
    public void onResult(IUdbResult res, Object obj) {
        // Stamped before the type check, so even an unexpected result restarts the throttle
        // window.
        sdk.preSendSmsMills = System.currentTimeMillis();

        if (res != null && res instanceof SendSmsCode4RegAck) {
            final SendSmsCode4RegAck ack = (SendSmsCode4RegAck) res;
            DataReport.Report_new("UdbSendSmsReq4Reg", linked, linked, System.currentTimeMillis(), "", sms.getPhone(), "", "", ack.resCode + "", ack.reason, sdk.currip);

            String strSeq = ack.strCallBack;
            if (strSeq != null && !strSeq.isEmpty()) {
                sdk.callbackData = strSeq;
                // Saved to the database only when a uid is already known, since the report above
                // carries none; the in-memory default is replaced either way.
                if (sdk.callbackData != null && sdk.curryyuid != null) {
                    DbUtils.updateInfoCB(sdk.curryyuid, sdk.callbackData);
                }
            }

            if (listener != null) listener.onResult(res);
        }

    }

    @Override
    public void onFail(String error) {
        DataReport.Report_new("UdbSendSmsReq4Reg", linked, linked, System.currentTimeMillis(), "", sms.getPhone(), "", "", "-1", error, sdk.currip);

        if (listener != null) listener.onFail(error);
    }

    long linked;
}
