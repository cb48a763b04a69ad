/*
 * Parses the version-check response into the policy's info and reports success or failure to a
 * PolicyCallback. Success needs a JSON body with result_code 0 and a new_version value that
 * PolicyInfo.parse accepts. Any other outcome, including a network failure or a parsing exception,
 * reports failure.
 */
package com.yy.wewatch.upgrade;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

import org.json.JSONObject;

final class UpgradePolicyCallback
        implements ResponseCallback {

    final UpgradePolicy policy;
    final PolicyCallback callback;

    UpgradePolicyCallback(UpgradePolicy policy, PolicyCallback callback) {
        this.policy = policy;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("UpgradePolicy", "queryWWUpgradePolicy onSuccess callbackData " + response);
        try {
            JSONObject object = new JSONObject(response);
            // A non-zero result_code reports failure to the module.
            if (object.optInt("result_code") == 0) {
                // Info is reset before each parse, and only the value parse returns decides
                // between success and failure.
                policy.info.reset();
                boolean flag = policy.info.parse(object.optString("new_version"));
                if (callback != null) {
                    if (flag) {
                        callback.onPolicySuccess();
                        return;
                    }
                    callback.onPolicyFailed();
                }
            } else if (callback != null) {
                callback.onPolicyFailed();
            }
        } catch (Exception e) {
            Logger.error("UpgradePolicy", "queryWWUpgradePolicy exception " + e.toString());
            callback.onPolicyFailed();
        }
    }

    @Override
    public void onFailure(int statusCode, String msg, Throwable error) {
        // Passes the error to the app-wide error handler with code -1, whatever the statusCode,
        // and then reports failure.
        ApiErrorHandler.getInstance()
                .showError(WeWatchApplication.getInstance(), -1,
                        error);
        if (callback != null) {
            callback.onPolicyFailed();
        }
    }
}
