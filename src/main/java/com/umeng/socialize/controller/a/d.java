/*
 * Sends share parameters for a set of ids on one platform through the base controller and reports
 * the outcome to a MulStatusListener. b() makes the request, a(Object) casts the returned response
 * and passes it to a(e), and a() notifies the listener's a() when one was given.
 */
package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.an;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.n;

final class d extends com.umeng.socialize.common.g {
    final aa a;
    private final String[] f;
    private final an e;
    private final SocializeListeners.MulStatusListener b;
    private final a c;
    private final Context d;
    private final SHARE_MEDIA g;

    d(aa socializecontrollerimpl, SocializeListeners.MulStatusListener mulstatuslistener, a socializecontrollerbase, Context context, an shareparams, String ids[],
                         SHARE_MEDIA share_media){
        super();
        this.a = socializecontrollerimpl;
        this.c = socializecontrollerbase;
        this.d = context;
        this.e = shareparams;
        this.f = ids;
        this.g = share_media;
        this.b = mulstatuslistener;
    }

    private com.umeng.socialize.bean.e d(){
        return c.a(d, e, f);
    }

    private void a(com.umeng.socialize.bean.e baseRespMessage){
        super.a(baseRespMessage);
        // Any status other than 200 is passed with the context and platform to n.a. For example, a
        // 400 response triggers that call while 200 skips it, and the listener is notified in both
        // cases.
        if (200 != baseRespMessage.a){
            n.a(d, g, Integer.valueOf(baseRespMessage.a));
        }
        if (b != null){
            SocializeListeners.MulStatusListener listener = b;
            int status = baseRespMessage.a;
            ar statusInfo = a.a_3;
            listener.b();
        }
    }

    @Override
    final protected Object b(){
        return d();
    }

    @Override
    protected final void a(Object result) {
        a((com.umeng.socialize.bean.e) result);
    }

    @Override
    protected final void a() {
        super.a();
        if (b != null) {
            b.a();
        }
    }
}
