/*
 * Receives platform configuration data, then starts authorization for one SHARE_MEDIA on the
 * stored config, using an activity and a wrapped auth listener. The constructor builds that
 * wrapper (an o around this) once, so f is ready before a(Map) calls c.a(d_2, f); b() just
 * forwards to the caller's listener.
 */
package com.umeng.socialize.controller.a;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

final class c implements SocializeListeners.UMDataListener {
	SocializeListeners.UMAuthListener b_3;
	SocializeListeners.UMAuthListener f;
	SHARE_MEDIA a;
	Activity d_2;
	Bundle e;
	com.umeng.socialize.a.d c;
	final b g;
	
	public c(b owner, Activity activity, SHARE_MEDIA share_media, SocializeListeners.UMAuthListener listener, com.umeng.socialize.a.d config){
		super();
		g = owner;
		a = share_media;
		b_3 = listener;
		this.c = config;
		this.d_2 = activity;
		f = c();
	}

	private SocializeListeners.UMAuthListener c() {
		return new o(this);
	}


	final protected SocializeListeners.SocializeClientListener a()
	{
		return new p(this);
	}


	@Override
	public final void a(Map<String, Object> data) {
		String pkey = a.toString();
		// The platform's entry is looked up by SHARE_MEDIA.toString(); a null map counts as
		// missing.
		boolean hasPlatform = data!=null && data.containsKey(pkey)? true:false;
		// Missing data ends the flow with a "no appkey" error only when b.access$4600 also rejects
		// the platform; otherwise authorization still proceeds with the existing config.
		if(!hasPlatform && !b.access$4600(a)){
			SocializeListeners.UMAuthListener listener = b_3;
			if (listener != null) {
				listener.a(new SocializeException("no appkey on "
						+ pkey), a);
			}
			return;
		}

		if (hasPlatform) {
			Object platformData = data.get(pkey);
			String platformApikey = platformData.toString();
			String platformSecret = "";
			if(g.c != null){
				platformSecret = (String) g.c.get(pkey);
			}
			c.I.put("appKey", platformApikey);
			c.I.put("appSecret", platformSecret);
			if(com.umeng.socialize.a.d.C == null){
				com.umeng.socialize.a.d.C = g.a;
			}
		}
		c.a(d_2, f);
	}

	@Override
	public final void b() {
		if (b_3 != null) {
			b_3.b(a);
		}
	}


}
