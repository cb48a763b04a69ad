/*
 * Stand-in for the Umeng share SDK: one share as it was handed to a platform.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.media.BaseShareContent;

public final class ar {
    public final SHARE_MEDIA platform;
    public final BaseShareContent content;

    public ar(SHARE_MEDIA platform, BaseShareContent content) {
        this.platform = platform;
        this.content = content;
    }
}
