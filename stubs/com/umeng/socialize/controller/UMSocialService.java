/*
 * Stand-in for the Umeng share SDK (not served by any registry). WeChat, Moments and Weibo are
 * host programs that can't run here: a share is kept in `shared` instead of being posted, and
 * the listener hears of it as from the SDK, a() on start and then a(status, what was shared),
 * with a failure status when the platform's content is missing.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.aq;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UMSocialService {
    public static final int STATUS_OK = 200;
    public static final int STATUS_NO_CONTENT = 40000;

    private final aq config = new aq();
    private final Map<SHARE_MEDIA, BaseShareContent> contents =
            new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
    private final Set<CallbackConfig.ICallbackListener> listeners =
            new HashSet<CallbackConfig.ICallbackListener>();
    public final List<ar> shared = new ArrayList<ar>();

    UMSocialService() {
    }

    public aq c() {
        return config;
    }

    /** Sets the content for the platform it is made for. */
    public synchronized boolean a(UMediaObject media) {
        if (!(media instanceof BaseShareContent)) {
            return false;
        }
        BaseShareContent content = (BaseShareContent) media;
        contents.put(content.platform, content);
        return true;
    }

    /** Shares the platform's content; the listener stays registered until b() removes it. */
    public void a(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        ar entity;
        int status;
        synchronized (this) {
            BaseShareContent content = contents.get(platform);
            entity = new ar(platform, content);
            status = content != null && content.a() ? STATUS_OK : STATUS_NO_CONTENT;
            if (status == STATUS_OK) {
                shared.add(entity);
            }
            if (listener != null) {
                listeners.add(listener);
            }
        }
        if (listener != null) {
            listener.a();
            listener.a(status, entity);
        }
    }

    public synchronized boolean b(CallbackConfig.ICallbackListener listener) {
        return listeners.remove(listener);
    }
}
