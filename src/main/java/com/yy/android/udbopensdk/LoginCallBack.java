/*
 * Handles the outcome of every UdbLoginReq2 that OpenUdbSdk's login methods send. On a reply it
 * sends two reports through DataReport and keeps any callback data the server echoes. It then lets
 * the SDK record the account, and only after that tells the caller's listener. On failure it
 * reports the error and forwards it. The request, the caller's label and the linked timestamp are
 * fixed at construction, so one instance serves exactly one request.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq2;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.LoginAck2;

import java.io.UnsupportedEncodingException;

final class LoginCallBack implements ISocketCallBack {
    final OpenUdbSdk sdk;
    private OnResultListener listener;
    private UdbLoginReq2 req;

    public LoginCallBack(OpenUdbSdk sdk, String name, OnResultListener listener, UdbLoginReq2 req, long linked) {
        this.sdk = sdk;
        this.listener = listener;
        this.req = req;
        this.linked = linked;
        this.evn_info = name;
    }

    private String evn_info;

    @Override
    public void onResult(IUdbResult res, Object obj) {
        if (res instanceof LoginAck2) {
            LoginAck2 ack = (LoginAck2) res;
            // The request's own uid wins when it is positive, as in ticket, OTP or access-token
            // logins; otherwise the uid the server returned is reported. For example, req.yyuid 0
            // and ack.yyuid 123 give "123".
            String strID = String.valueOf(req.yyuid > 0 ? req.yyuid : ack.yyuid);
            //login_report
            try {
                // ISO-8859-1 is a charset every Java platform must support, so the catch is not
                // expected to run. A null loginData or a null token reports null bytes instead of
                // calling getBytes.
                DataReport.loginReport(evn_info, req.user, strID, ack.loginData == null ? null : ack.loginData.accessToken == null ? null : ack.loginData.accessToken.getBytes("iso8859-1"), ack.resCode + ack.reason, req.toString(), ack.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            DataReport.Report_new("UdbLoginReq2", linked, linked, System.currentTimeMillis(), strID, req.user, req.userTokenType + "", req.dynamicTokenType + "", ack.resCode + "", ack.reason, sdk.currip);


            String strSeq = ack.callbackData;
            sdk.curryyuid = ack.yyuid + "";
            // Only a non-empty echoed value replaces the SDK's default callback data and is saved
            // for the current uid; a null or empty one keeps the previous default.
            if (strSeq != null && !strSeq.isEmpty()) {
                sdk.callbackData = strSeq;
                if (sdk.callbackData != null) {
                    DbUtils.updateInfoCB(sdk.curryyuid, sdk.callbackData);
                }
            }
        }
        // This runs for every result type, after the reports, so the in-memory and stored account
        // are already updated when the listener queries the SDK.
        sdk.accountMemory2(res, obj);
        if (listener != null) listener.onResult(res);
    }

    @Override
    public void onFail(String error) {
        DataReport.loginReport(evn_info, req.user, req.yyuid + "", null, "登陆失败" + error, req.toString(), "");
        DataReport.Report_new("UdbLoginReq2", linked, linked, System.currentTimeMillis(), req.yyuid + "", req.user, req.userTokenType + "", req.dynamicTokenType + "", "-1", error, sdk.currip);
        if (listener != null) listener.onFail(error);
    }

    long linked;
}
