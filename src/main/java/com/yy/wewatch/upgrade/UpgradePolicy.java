/*
 * Holds the PolicyInfo for the latest version check. UpgradePolicyCallback resets and refills it
 * from each successful response, and the module reads it to pick an update strategy and build
 * notification text.
 */
package com.yy.wewatch.upgrade;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiConfig;
import com.yy.wewatch.api.ServerApi;
import com.yy.wewatch.data.DataManager;
import com.yy.wwbase.http.RequestParams;
import com.yy.wwbase.http.ResponseCallback;

/**
 * 升级策略
 */
public final class UpgradePolicy {
    private static final String LOG_TAG = "UpgradePolicy";
    public PolicyInfo info = new PolicyInfo();

    /**
     * Protected, so the module in this package creates the instance it keeps.
     */
    protected UpgradePolicy() {
    }

    private PolicyInfo getInfo() {
        return info;
    }

    private void queryPolicy(int forceParam, PolicyCallback callback) {
        String appVersion = WeWatchApplication.getInstance().getVersionName();
        // The response goes through UpgradePolicyCallback, which fills this object's info before
        // it notifies the callback.
        ResponseCallback responseCallback = new UpgradePolicyCallback(this, callback);
        RequestParams requestParams = new RequestParams();
        requestParams.put("ticket", DataManager.getInstance().getCachedAccount());
        requestParams.put("current", appVersion);
        requestParams.put("manually_update", forceParam + "");
        ApiConfig.getInstance();
        ServerApi.get(ApiConfig.buildUrl("/versions/new"), requestParams, responseCallback);
    }
}
