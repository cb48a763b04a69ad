/*
 * Handles the push-ticket creation response. On result_code 0 the push_ticket string is stored in
 * DataManager as bytes, read back and handed with the current user's uid to PushMgr.bindApp. Other
 * codes show an error through ApiErrorHandler, and transport failures are ignored.
 */
package com.yy.wewatch.custom.live;

import com.yy.pushsvc.PushMgr;
import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

final class PushTicketCallback implements ResponseCallback {
    @Override
    public final void onSuccess(String responseBody) {
        Logger.info("test", "pushtest LoginActivity.handleLogin onSuccessDataCallback");
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int resCode = jsonObject.optInt("result_code");
            String resDesc = jsonObject.optString("result_desc");
            Logger.info("test", "pushtest LoginActivity.handlePushBindTicket resCode=" + resCode);
            if (resCode == 0) {
                byte[] data;
                // optString yields "" for a missing push_ticket, so an empty ticket is stored and
                // bound rather than an error raised.
                DataManager.getInstance().setCachedBytes(jsonObject.optString("push_ticket").getBytes());
                data = DataManager.getInstance().getCachedBytes();
                if (data == null) {
                    data = "".getBytes();
                }
                PushMgr.getInstance().bindApp(String.valueOf(DataManager.getInstance().getUser().uid), data);
            } else {
                ApiErrorHandler.getInstance().showError(WeWatchApplication.getInstance(), resCode, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("WW", "login LoginActivity.handlePushBindTicket json unmarshall exception " + e.toString());
        }
    }

    @Override
    public final void onFailure(int i, String str, Throwable th) {
    }
}
