/*
 * Stand-in for the crash report SDK: told of a crash before the process goes down.
 */
package com.yy.sdk.crashreport;

public interface CrashListener {
    void onCrash(boolean isNative, String info);
}
