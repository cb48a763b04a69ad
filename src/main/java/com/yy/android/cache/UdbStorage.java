/*
 * Saves the last good gateway address in a private preferences file. Without an SDK context the
 * call does nothing, and apply writes the change in the background.
 */
package com.yy.android.cache;

import android.content.Context;

import com.yy.android.udbopensdk.OpenUdbSdk;

/**
 * UDB SDK的本地存储: 最近连接成功的网关地址
 */
public class UdbStorage {

    private static final String PREF = "udb_storage";
    private static final String KEY_IP = "ip_address";

    public static void saveIpAddress(String ip) {
        Context context = OpenUdbSdk.INSTANCE.getContext();
        if (context != null) {
            context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putString(KEY_IP, ip).apply();
        }
    }
}
