/*
 * Stand-in for the Umeng share SDK: the WeChat handler, set up with the app's WeChat id and
 * secret, for chats or (after f()) for Moments. WeChat can't run here: adding it only logs.
 */
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.utils.i;

public final class a {
    private final String appId;
    private boolean circle;

    public a(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    /** Makes this the handler for Moments. */
    public a f() {
        circle = true;
        return this;
    }

    /** Adds the handler to the share SDK. */
    public void m() {
        i.a("UMWeiXin", "added " + appId + (circle ? " for moments" : " for chats"));
    }
}
