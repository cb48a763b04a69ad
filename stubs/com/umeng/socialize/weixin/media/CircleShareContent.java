/*
 * Stand-in for the Umeng share SDK: content for WeChat Moments, a web page like a chat share.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class CircleShareContent extends WeiXinShareContent {
    public CircleShareContent() {
        super(SHARE_MEDIA.WEIXIN_CIRCLE);
    }
}
