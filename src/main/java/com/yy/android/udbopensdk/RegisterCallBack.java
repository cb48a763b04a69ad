/*
 * Handles the outcome of a phone registration request sent by registerByPhone. A reply of the
 * expected type sets the SDK's current uid, is reported, and may replace the default callback
 * data. Every reply then goes to accountMemory_reg before the listener, so a successful
 * registration is remembered and stored first.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.DataReport;
import com.yy.android.udbopensdk.connect.request.UdbRegister4PhoneReq;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;

final class RegisterCallBack implements ISocketCallBack {
    final OpenUdbSdk sdk;

    public RegisterCallBack(OpenUdbSdk sdk, OnResultListener listener, UdbRegister4PhoneReq phonereq, long linked) {
        this.sdk = sdk;
        this.listener = listener;
        this.phonereq = phonereq;
        this.linked = linked;
    }
    UdbRegister4PhoneReq phonereq;
    private OnResultListener listener;

    @Override
    public void onResult(IUdbResult res, Object obj) {
        if (res instanceof Register4PhoneAck) {
            final Register4PhoneAck ack = (Register4PhoneAck) res;
            // Set before the report so that the report and the database update below carry the new
            // uid.
            sdk.curryyuid = ack.yyuid + "";
            DataReport.Report_new("UdbRegister4PhoneReq", linked, linked, System.currentTimeMillis(), sdk.curryyuid + "", phonereq.getPhone(), "", "", ack.resCode + "", ack.reason, sdk.currip);
            String strSeq = ack.strSeq;
            // Only a non-empty echoed value replaces the shared default and is saved under the new
            // uid.
            if (strSeq != null && !strSeq.isEmpty()) {
                sdk.callbackData = strSeq;
                if (sdk.callbackData != null) {
                    DbUtils.updateInfoCB(sdk.curryyuid, sdk.callbackData);
                }
            }
        }
        sdk.accountMemory_reg(res, obj);
        if (listener != null) listener.onResult(res);
    }

    @Override
    public void onFail(String error) {
        // On failure, the report uses whatever uid the SDK last held, which becomes the text
        // "null" if none was ever set.
        DataReport.Report_new("UdbRegister4PhoneReq", linked, linked, System.currentTimeMillis(), sdk.curryyuid + "", phonereq.getPhone(), "", "", "-1", error, sdk.currip);
        if (listener != null) listener.onFail(error);
    }

    long linked;
}
