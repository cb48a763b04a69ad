/*
 * Stand-in for the Umeng share SDK: an image given by its URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public final class UMImage implements UMediaObject {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
