/*
 * Stand-in for the Umeng share SDK: the service's configuration, holding the SSO handlers by the
 * request code of the sign-in activity they start.
 */
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.a.d;

public final class aq {
    private static final SparseArray<d> ssoHandlers = new SparseArray<d>();

    /** Registers an SSO handler under its request code. */
    public static synchronized void a(d handler) {
        ssoHandlers.put(handler.requestCode, handler);
    }

    /** The SSO handler for an activity result's request code, or null. */
    public static synchronized d a(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
