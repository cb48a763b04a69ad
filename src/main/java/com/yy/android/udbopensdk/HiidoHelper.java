/*
 * Enum singleton that passes SDK events to the statistics SDK. init passes the package name and
 * success passes the cost. Failure passes type, error and cost joined by colons, such as
 * net:timeout:350.
 */
package com.yy.android.udbopensdk;

import android.content.Context;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * SDK请求的统计上报, 交给Hiido统计
 */
enum HiidoHelper {
    INSTANCE;

    void init(Context context) {
        HiidoSDK.a().b(0, "udb_init", context.getPackageName());
    }

    void refreshIdentifySuccess(IUdbResult result, long cost) {
        HiidoSDK.a().a(0, "udb_refreshIdentify", cost);
    }

    void refreshIdentifyFailure(IUdbResult result, long cost, String type, String error) {
        HiidoSDK.a().b(0, "udb_refreshIdentify_fail", type + ":" + error + ":" + cost);
    }
}
