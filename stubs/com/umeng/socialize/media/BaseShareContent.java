/*
 * Stand-in for the Umeng share SDK: the content shared to one platform (text, title, image and
 * the link it opens).
 */
package com.umeng.socialize.media;

import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent implements UMediaObject {
    public final SHARE_MEDIA platform;
    public String text;
    public String title;
    public UMImage image;
    public String targetUrl;

    protected BaseShareContent(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void c(String text) {
        this.text = text;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(UMImage image) {
        this.image = image;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Whether the content holds what its platform needs to post it. */
    public boolean a() {
        return !TextUtils.isEmpty(text);
    }
}
