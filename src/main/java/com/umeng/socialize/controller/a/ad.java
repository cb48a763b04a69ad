/*
 * Runs a friends-list fetch for one platform and user id through the base controller and reports
 * to a FetchFriendsListener. b() performs the fetch via d(), a(Object) casts the result and hands
 * it to a(m), and a() forwards to the listener's a(). The listener may be null, in which case only
 * the superclass hooks run.
 */
package com.umeng.socialize.controller.a;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMFriend;
import com.umeng.socialize.common.g;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.net.m;

import java.util.List;

final class ad extends g {
	final aa a;
	private final Context d;
	private final SHARE_MEDIA e;
	private final String f;
	private final SocializeListeners.FetchFriendsListener b;
	private final a c;


	ad(aa socializecontrollerimpl, SocializeListeners.FetchFriendsListener fetchfriendslistener,
			a socializecontrollerbase, Context context, SHARE_MEDIA media, String uid) {
		super();
		this.a = socializecontrollerimpl;
		this.c = socializecontrollerbase;
		this.d = context;
		this.e = media;
		this.f = uid;
		b = fetchfriendslistener;
	}

	/**
	 * Failures from the base controller, both SocializeException and NullPointerException, are
	 * logged under aa.h and turned into a null result instead of propagating.
	 */
	private m d() {
		m result = null;
		try {
			result = c.a(d, e, f);
		} catch (NullPointerException ex) {
			Log.e(aa.h, ex.toString());
		} catch (SocializeException ex) {
			Log.e(aa.h, ex.toString());
		}
		return result;
	}

	private void a(m result) {
		super.a(result);
		if (b != null) {
			if (result != null) {
				SocializeListeners.FetchFriendsListener listener = b;
				int status = result.n;
				List<UMFriend> friends = result.a;
				listener.b();
			} else {
				b.b();
			}
		}
	}

	@Override
	final protected Object b() {
		return d();
	}

	@Override
	protected final void a(Object result) {
		a((m) result);
	}

	@Override
	protected final void a() {
		super.a();
		if (b != null) {
			b.a();
		}
	}

}
