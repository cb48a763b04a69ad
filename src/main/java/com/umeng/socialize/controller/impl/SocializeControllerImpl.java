/*
 * Implements UMSocialService on top of SocializeControllerBase. Most methods forward to the base
 * class's checked methods or to the inherited helpers b, e, f_2 and a_3. The rest build a task
 * object (UserCenterSyncTask, UserProfileFetchTask, ad, d or e), passing this instance as both
 * owner and controller, and call its c(). Share settings such as type, title, image, media, app id
 * and description are passed to a_3. The static sDefaultUser is shared by every instance and is
 * what c() returns whenever a_3.f() is null, so the callback methods that go through c() depend on
 * it.
 */
package com.umeng.socialize.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.bean.an;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.bean.aq;
import com.umeng.socialize.bean.ar;
import com.umeng.socialize.bean.au;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchCommetsListener;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchFriendsListener;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchUserListener;
import com.umeng.socialize.controller.listener.SocializeListeners.MulStatusListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMShareBoardListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.k;
import com.umeng.socialize.utils.n;

import java.util.HashMap;
import java.util.Map;

public final class SocializeControllerImpl extends SocializeControllerBase implements UMSocialService {

	static final String LOG_TAG = SocializeControllerImpl.class.getName();

	/**
	 * Shared across every instance; replaced only by b(aq) with a non-null user, and re-created by
	 * c() if it is ever null.
	 */
	private static aq sDefaultUser = aq.b();

	public static volatile Map<String, com.umeng.socialize.bean.ar> sUserMap = new HashMap<String, com.umeng.socialize.bean.ar>();


	public SocializeControllerImpl(ar config) {
		super(config);
	}

	/**
	 * The value from n.a(ctx) is passed to com.umeng.socialize.net.utils.a.a before the task is
	 * created; UserCenterSyncTask then reports its status code and a_3 to the listener.
	 */
	@Override
	public final void d(Context ctx,SocializeClientListener listener) {
		com.umeng.socialize.net.utils.a.a(n.a(ctx));
		new UserCenterSyncTask(this,listener,this,ctx).c();
	}
	
	@Override
	public void a(Context ctx, SocializeClientListener listener) {
		super.a(ctx, listener);
	}
	
	@Override
	public void b(Context ctx, SocializeClientListener listener) {
		super.b(ctx, listener);
	}

	@Override
	public void a(Context ctx,au info, SocializeClientListener listener) {
		super.updateUserInfo(ctx, info,listener);
	}

	@Override
	public void c(Context ctx, SocializeClientListener listener) {
		super.c(ctx, listener);
	}

	@Override
	public void a(Context ctx, FetchCommetsListener listener, long cid) {
		super.fetchComments(ctx, cid, listener);
	}

	@Override
	public void a(Context ctx, UMDataListener listener) {
		super.a(ctx, listener);
	}

	@Override
	public void b(Context ctx, SHARE_MEDIA platform,
			SocializeClientListener listener) {
		super.postToPlatform(ctx, platform, listener);
	}
	
	@Override
	public void a(Context context, ao post,
			SocializeClientListener listener) {
		super.sendPostToPlatform(context, post, listener);
	}
	
	@Override
	public void e(Context context, SocializeClientListener listener) {
		super.fetchPlatformState(context, listener);
	}

	@Override
	public void a(Context ctx, UMComment comment,MulStatusListener listener,
			SHARE_MEDIA... platforms) {
		super.a(ctx, comment, listener, platforms);
	}
	
	@Override
	public void a(Context context, FetchUserListener fetchUserListener) {
		new UserProfileFetchTask(this,fetchUserListener,this,context).c();
	}
	
	@Override
	public void a(Context context) {
		b.a(context);
	}

	@Override
	public void b(Context context) {
		b.b(context);
	}

	@Override
	public void b(Context context, SHARE_MEDIA platform,
			SnsPostListener listener) {
		b.b(context, platform, listener);
	}

	@Override
	public void a(Context context, SHARE_MEDIA platform,
			SnsPostListener listener) {
		b.a(context, platform, listener);
	}
	
	@Override
	public void a(Context context, String content, SHARE_MEDIA platform,
			SnsPostListener listener) {
		b.a(context, content, platform, listener);
	}

	@Override
	public void a(Context context, String content, String title, UMShareMsg extra,
			SnsPostListener listener) {
		b.a(context, content, title, extra, listener);
	}

	@Override
	public void a(Context context, MulStatusListener listener,
			SHARE_MEDIA... platforms) {
		b.a(context, listener, platforms);
		
	}

	@Override
	public void a(Context context, String audioURL, String content,
			SHARE_MEDIA platform, SnsPostListener listener) {
		b.a(context, audioURL, content, platform, listener);
	}

	@Override
	public void a(Context context, FetchFriendsListener listener, SHARE_MEDIA platform) {
		
		// An empty token calls listener.a() and then listener.b() straight away, and no task is
		// started.
		String accessToken = k.d(context, platform);
	
		if(TextUtils.isEmpty(accessToken)){
			if(listener != null) {
				listener.a();
			};
			if(listener != null) {
				listener.b();
			}
			return;
		}
		
		// Only reached with a non-empty token, which is passed to the task together with the
		// platform.
		new ad(this, listener, this, context, platform,accessToken).c();
	}

	@Override
	public void a(Context context,SHARE_MEDIA media,SocializeClientListener listener) {
		super.a(context, media,listener);
	}

	@Override
	public void a(ShareType type) {
		this.a_3.a(type);
	}

	@Override
	public void a(String title) {
		this.a_3.b(title);
	}

	@Override
	public void a(UMImage image) {
		this.a_3.a(image);
	}

	/**
	 * Always returns true. A null argument is passed on through the UMediaObject overload; any
	 * other media has h() called on it before it is passed to a_3.
	 */
	@Override
	public boolean a(UMediaObject media) {
		if(media == null) {
			this.a_3.a((UMediaObject) null);
		}else {
			media.h();
			this.a_3.a(media);
		}
		return true;
	}

	/**
	 * A null user is ignored and a_3 is left untouched.
	 */
	@Override
	public void a(aq user) {
		if(user!=null)
			this.a_3.a(user);
	}

	@Override
	public void b(String appDescription) {
		this.a_3.d = appDescription;
	}
	
	@Override
	public boolean d() {
		return this.a_3 != null && this.a_3.a() != null;
	}

	@Override
	public void b(aq user) {
		if(user != null)
			sDefaultUser = user;
	}

	/**
	 * Prefers the user from a_3. When a_3.f() is null it falls back to the shared sDefaultUser,
	 * creating it with aq.b() first if that field is null.
	 */
	@Override
	public aq c() {
		if(this.a_3.f() == null ) {
			if(null == sDefaultUser){
				sDefaultUser = aq.b();
			}
			return sDefaultUser;
		}else {
			return this.a_3.f();
		}
		
	}
	
	@Override
	public void a(final Activity activity, SnsPostListener listener) {
		b.a(activity, listener);
	}

	@Override
	public void a(Context context, boolean isDebug) {
		super.a(context, isDebug);
	}

	@Override
	public void a(Context context, int... imageIds) {
		this.f_2.a(context, imageIds);
	}

	/**
	 * True only when a_3 exists and a_3.c() is neither null nor empty.
	 */
	@Override
	public boolean e() {
		return this.a_3 != null && !TextUtils.isEmpty(this.a_3.c());
	}

	@Override
	public void a(Context context, com.umeng.socialize.controller.listener.a listener) {
		this.f_2.a(context, listener);
	}

	@Override
	public void a(Activity activity, boolean isFollow) {
		b.a(activity, isFollow) ;
	}

	@Override
	public void a(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		e.a(context, platform, listener);
	}

	/**
	 * When k.b(context, platform) is false, the listener, if present, gets a() then b() and no
	 * task runs. Otherwise the value k.d returns becomes the uid of an `an` keyed by the platform
	 * name, and task d receives it together with the alias list.
	 */
	@Override
	public void a(Context context, SHARE_MEDIA platform, MulStatusListener listener, String... alias) {
		if(!k.b(context, platform)){
			if(listener != null){
				listener.a();
				com.umeng.socialize.bean.e info = new com.umeng.socialize.bean.e(-101);
				listener.b();
			}
		}else{
			String uid = k.d(context, platform);
			an fields = new an(platform.toString(), uid);
			d task = new d(this,listener,this,context,fields,alias,platform);
			task.c();
		}
	
	}

	@Override
	public void a(Context context, SHARE_MEDIA platform,
			UMDataListener listener) {
		// A null listener is swapped for a g instance, so every later call can use it without null
		// checks.
		if (listener == null) {
			listener = new com.umeng.socialize.utils.g();

		}

		// Any platform for which k.a is false ends here with b() and then a(null), except
		// FACEBOOK, which always continues. For example, QQ with k.a false stops here, while
		// FACEBOOK with k.a false goes on to the lookup below.
		if (!k.a(context, platform)&&platform!=SHARE_MEDIA.FACEBOOK) {
			listener.b();
			listener.a(null);
			return;
		}
		
		// For these four platforms the object from aq.a(platform.c()) receives the listener. c()
		// is called first only for its effect of setting sDefaultUser when a_3.f() is null, and
		// its return value is dropped. If the lookup gives null, a warning is logged and the
		// listener is never called.
		if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.QQ || platform==SHARE_MEDIA.FACEBOOK){
			c();
			com.umeng.socialize.a.d sina = aq.a(platform.c());
			if(sina == null) {
				String tips = "请添加" + platform.toString() + "平台";
				Log.w("", tips);
			}else{
				sina.a(listener);
			}
		}else {
			// Other platforms start task e with an `an` built from the platform name and the value
			// k.d returns.
			String uid = k.d(context, platform);
			an fields = new an(platform.toString(), uid);
			e task = new e(this, listener,this,context,fields);
			task.c();
		}

	}

	/**
	 * Both callback methods delegate to whatever aq c() returns, so with no user on a_3 they act
	 * on the shared default.
	 */
	@Override
	public boolean a(CallbackConfig.ICallbackListener listener,int requesCode) throws SocializeException {
		return c().a(listener,requesCode);
	}
	
	@Override
	public boolean a(CallbackConfig.ICallbackListener listener) throws SocializeException {
		return c().a(listener);
	}

	/**
	 * c() runs first for the same side effect on sDefaultUser before the static aq.c is called.
	 */
	@Override
	public boolean b(CallbackConfig.ICallbackListener listener){
		c();
		return aq.c(listener);
	}

	@Override
	public void c(String appId) {
		this.a_3.a(appId);
	}

	@Deprecated
	@Override
	public void a(Activity activity, SHARE_MEDIA platform,
			String content, byte[] imageUrl) {
		b.a(activity, platform, content, imageUrl);
	}

	@Deprecated
	@Override
	public void a(Activity activity, String imageUrl, byte[] image) {
		b.a(activity, imageUrl, image);
	}

	@Override
	public void a(SHARE_MEDIA platform, String appId) {
		ar.a(platform, appId);
	}

	/**
	 * Goes through the same static ar.a as a(SHARE_MEDIA, String), with GENERIC as the platform;
	 * the call does not go through this instance.
	 */
	@Override
	public void d(String umengKey) {
		ar.a(SHARE_MEDIA.GENERIC, umengKey);
	}

	@Override
	public void a(Context ctx, SHARE_MEDIA[] medias, UMDataListener listener) {
		super.a(ctx, medias, listener);
	}

	@Override
	public void a(UMShareBoardListener privteDefineShareboardListener) {
		b.a(privteDefineShareboardListener);
	}

	@Override
	public void a() {
		b.a();
	}

	@Override
	public boolean b() {
		return b.b();
	}
}
