/*
 * Wraps the inherited operations of q so that most of them run only when f(context) is true, and
 * gives a fixed outcome otherwise. On a failed check, listener methods report code -104 together
 * with a_3, lookup methods return null, "", -102 or an e object holding -104, and the user-data
 * listener gets an empty map. The calls forwarded to d and c_3 skip that check.
 * SocializeControllerImpl exposes these protected methods through its public interface.
 */
package com.umeng.socialize.controller.impl;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.bean.an;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.bean.au;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchCommetsListener;
import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMediaObject;

import java.util.HashMap;

public class SocializeControllerBase extends q{


	public SocializeControllerBase(ar config) {
		super(config);
	}
	
	protected void a(Context ctx,SocializeClientListener listener){
		d.a(ctx, listener);
	}

	protected void b(Context context, SocializeClientListener listener) {
		d.b(context, listener);
	}

	protected void c(Context context, SocializeClientListener listener) {
		d.c(context, listener);
	}
	
	/**
	 * When the check fails the listener is called directly with -104 and a_3, so a null listener
	 * throws NullPointerException on that path; f_2 is not touched.
	 */
	protected final void postToPlatform(Context context, SHARE_MEDIA paltform, SocializeClientListener listener) {
		if (f(context)) {
			this.f_2.b(context, paltform,listener);
		} else {
			listener.a(-104,a_3);
		}
	}
	
	protected final void fetchPlatformState(Context context, SocializeClientListener listener){
		if(f(context)){
			f_2.e(context, listener);
		}else{
			listener.a(-104,a_3);
		}
	}
	
	public void a(Context context, UMComment comment,
			MulStatusListener listener, SHARE_MEDIA... platforms) {
		this.c_3.a(context, comment, listener, platforms);
	}
	
	
	protected void a(Context context , boolean isDebug) {
		this.c_3.a(context, isDebug);
	}
	
	protected final void sendPostToPlatform(Context context, ao post,SocializeClientListener listener) {
		if (f(context)) {
			f_2.a(context, post,listener);
		} else {
			listener.a(-104,a_3);
		}
	}
	
	/**
	 * Never returns null: -104 when f(context) fails, -102 when it passes but the inherited lookup
	 * yields null, otherwise that lookup's own result.
	 */
	@Override
	public final com.umeng.socialize.bean.e a(Context context, an fields,
			String... medias) {
		com.umeng.socialize.bean.e info = null;
		if(f(context)){
			info = super.a(context, fields, medias);
			if (info == null) {
				info = new com.umeng.socialize.bean.e(-102);
			}
		}else{
			info = new com.umeng.socialize.bean.e(-104);
		}
		
		return info;
	}

	protected void a(Context context, SHARE_MEDIA platformName,SocializeClientListener listener) {
		if (f(context)) {
			e.a(context, platformName,listener);
		} else {
			listener.a(-104,a_3);
		}
	}
	
	/**
	 * Returns null when f(context) fails, so callers such as UserProfileFetchTask have to check
	 * for null before reading the result.
	 */
	@Override
	public final com.umeng.socialize.net.j c(Context context) throws SocializeException{
		com.umeng.socialize.net.j result = null;
		if (f(context)) {
			result = super.c(context);
		}
		
		return result;
	}
	
	/**
	 * Forwarded to c_3 without the f(context) check; the argument order changes here to listener
	 * before cid.
	 */
	protected final void fetchComments(Context context, long cid, FetchCommetsListener listener) throws SocializeException {
		this.c_3.a(context, listener, cid);
	}
	
	@Override
	public final com.umeng.socialize.net.m a(Context context, SHARE_MEDIA platformName,
			String token) throws SocializeException {
		com.umeng.socialize.net.m response = null;
		if (f(context)) {
			response = super.a(context, platformName, token);
		}
		return response;
	}
	
	@Override
	public final com.umeng.socialize.net.z a(Context context,
			an extra) {
		com.umeng.socialize.net.z response = null;
		if (f(context)) {
			response = super.a(context, extra);
		}
		
		return response;
	}
	
	
	/**
	 * A failed check is reported by handing the listener an empty HashMap rather than an error
	 * code.
	 */
	public void a(Context context, UMDataListener listener) {
		if (f(context)) {
			e.a(context, listener);
		} else {
			listener.a(new HashMap<String, Object>());
		}
	}
	
	public final void updateUserInfo(Context context,
			au info, SocializeClientListener listener) {
		if (f(context)) {
			e.a(context, info,listener);
		} else {
			listener.a(-104,a_3);
		}
	}
	
	
	@Override
	public final String a(Context context, UMediaObject media, String slug){
		if(f(context))
			return super.a(context, media,slug);
		else
			return "";
	}
	
	/**
	 * -102 replaces the inherited value whenever f(context) fails; e(Context) below follows the
	 * same rule.
	 */
	@Override
	public final int d(Context context){
		if(f(context)){
			return super.d(context);
		}else{
			return -102;
		}
	}
	
	
	
	/**
	 * Unlike the other listener methods here, a failed check returns without calling the listener
	 * at all.
	 */
	public void a(Context context,
			SHARE_MEDIA[] platforms, UMDataListener listener) {
		if (f(context)) {
			e.a(context, platforms,listener);
		}
	}

	@Override
	public final int e(Context context)  {
		if(f(context))
			return super.e(context);
		else
			return -102;
	}


}
