/*
 * Stand-in for the Umeng share SDK: content for a WeChat chat, a web page that needs its link.
 */
package com.umeng.socialize.weixin.media;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
    public WeiXinShareContent() {
        this(SHARE_MEDIA.WEIXIN);
    }

    WeiXinShareContent(SHARE_MEDIA platform) {
        super(platform);
    }

    @Override
    public boolean a() {
        return super.a() && !TextUtils.isEmpty(targetUrl);
    }
}
