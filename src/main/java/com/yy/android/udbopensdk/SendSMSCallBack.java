/*
 * Handles the outcome of the dynamic-token SMS requests sent by the GetSMSCode methods. Every
 * result stamps the SDK's SMS time, which starts the 60-second throttle window in GetSMSCodeByPwd.
 * A reply of the expected type is reported, and all results and errors go to the listener.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq2;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;

final class SendSMSCallBack implements ISocketCallBack {
    final OpenUdbSdk sdk;
    private OnResultListener listener;
    UdbSendSmsReq2 req;

    public SendSMSCallBack(OpenUdbSdk sdk, OnResultListener listener, UdbSendSmsReq2 req, long linked) {
        this.sdk = sdk;
        this.listener = listener;
        this.req = req;
        this.linked = linked;
    }

    @Override
    public void onResult(IUdbResult res, Object obj) {
        // Stamped before the type check, so any result, even an unexpected one, blocks
        // GetSMSCodeByPwd for the next 60 seconds.
        sdk.preSendSmsMills = System.currentTimeMillis();

        if (res instanceof SendSmsCodeAck2) {
            final SendSmsCodeAck2 ack = (SendSmsCodeAck2) res;

            // The user-token type goes in the slot where LoginCallBack reports the dynamic-token
            // type, and that earlier slot is left empty.
            DataReport.Report_new("UdbSendSmsReq2", linked, linked, System.currentTimeMillis(), req.yyuid + "", req.user, "", req.userTokenType + "", ack.resCode + "", ack.reason, sdk.currip);


        }
        if (listener != null) listener.onResult(res);
    }

    @Override
    public void onFail(String error) {
        DataReport.Report_new("UdbSendSmsReq2", linked, linked, System.currentTimeMillis(), req.yyuid + "", req.user, "", req.userTokenType + "", "-1", error, sdk.currip);

        if (listener != null) listener.onFail(error);
    }

    long linked;
}
