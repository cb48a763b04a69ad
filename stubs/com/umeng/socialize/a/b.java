/*
 * Stand-in for the Umeng share SDK: the Sina Weibo SSO handler. The Weibo app can't run here, so
 * its sign-in result is only logged.
 */
package com.umeng.socialize.a;

import android.content.Intent;

import com.umeng.socialize.utils.i;

public final class b extends d {
    static final int SINA_REQUEST_CODE = 5650;

    public b() {
        super(SINA_REQUEST_CODE);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        i.a("UMSina", "sso result " + requestCode + " " + resultCode);
    }
}
