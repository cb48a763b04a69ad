/*
 * Stand-in for the Umeng share SDK: a handler for the result of a platform's sign-in (SSO) activity.
 */
package com.umeng.socialize.a;

import android.content.Intent;

public abstract class d {
    public final int requestCode;

    protected d(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void a(int requestCode, int resultCode, Intent data);
}
