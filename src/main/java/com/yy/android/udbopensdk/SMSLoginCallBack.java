/*
 * Handles the outcome of an SMS-code login sent by loginWithSms. A reply of the expected type is
 * reported twice through DataReport, sets the current uid, and may replace the default callback
 * data. Every reply then passes through accountMemory4, which stores a successful account, before
 * the caller's listener sees it. Failures are reported and forwarded to the listener.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.request.SMS2LoginReq;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck;

import java.io.UnsupportedEncodingException;

final class SMSLoginCallBack implements ISocketCallBack {
    final OpenUdbSdk sdk;
    private OnResultListener listener;
    private SMS2LoginReq req;

    public SMSLoginCallBack(OpenUdbSdk sdk, String name, OnResultListener listener, SMS2LoginReq req, long linked) {
        this.sdk = sdk;
        this.listener = listener;
        this.req = req;
        this.linked = linked;
        this.evn_info = name;
    }

    private String evn_info;

    @Override
    public void onResult(IUdbResult res, Object obj) {
        if (res instanceof SMS2LoginResAck) {
            SMS2LoginResAck ack = (SMS2LoginResAck) res;
            // Only the server's uid is used, since the request carries a mobile number rather than
            // a uid.
            String strID = String.valueOf(ack.yyuid);
            try {
                // A null loginData or a null token sends null bytes. ISO-8859-1 is required on
                // every Java platform, so the catch is not expected to run.
                DataReport.loginReport(evn_info, req.getMobile(), strID, ack.loginData == null ? null : ack.loginData.accessToken == null ? null : ack.loginData.accessToken.getBytes("iso8859-1"), ack.resCode + ack.reason, req.toString(), ack.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            DataReport.Report_new("SMS2LoginReq", linked, linked, System.currentTimeMillis(), "", req.getMobile(), "", "", ack.resCode + "", ack.reason, sdk.currip);
            String strSeq = ack.callbackData;
            sdk.curryyuid = ack.yyuid + "";
            // Null or empty echoed data keeps the previous default; a non-empty value is also
            // saved under the new uid.
            if (strSeq != null && !strSeq.isEmpty()) {
                sdk.callbackData = strSeq;
                if (sdk.callbackData != null) {
                    DbUtils.updateInfoCB(sdk.curryyuid, sdk.callbackData);
                }
            }
        }
        // Runs for every result type, ahead of the listener.
        sdk.accountMemory4(res, obj);
        if (listener != null) listener.onResult(res);
    }

    @Override
    public void onFail(String error) {
        DataReport.loginReport(evn_info, req.getMobile(), "", null, "登陆失败" + error, req.toString(), "");
        DataReport.Report_new("UdbLoginReq2", linked, linked, System.currentTimeMillis(), "", req.getMobile(), "", "", "-1", error, sdk.currip);
        if (listener != null) listener.onFail(error);
    }

    long linked;
}
