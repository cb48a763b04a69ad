/*
 * Gets a result through controller.c(context) as the work step of a g task. When that result
 * carries a user-center object and owner.c().g() is true, it brings local per-platform state in
 * line with it through the k and utils.j helpers. a() calls listener.a() before the work, and
 * a(result) calls listener.b() afterwards. A SocializeException from the fetch is logged and turns
 * the result into null; errors while syncing are logged and the fetched result is still returned.
 */
package com.umeng.socialize.controller.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ao;
import com.umeng.socialize.bean.as;
import com.umeng.socialize.common.g;
import com.umeng.socialize.controller.listener.SocializeListeners.FetchUserListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.k;

import java.util.Map;

final class UserProfileFetchTask extends g<com.umeng.socialize.net.j> {

	private final SocializeControllerImpl owner;

	private final FetchUserListener listener;

	private final Context context;

	private final SocializeControllerBase controller;

	UserProfileFetchTask(SocializeControllerImpl owner, FetchUserListener listener,
			SocializeControllerBase middelware, Context context) {
		this.owner = owner;
		this.controller = middelware;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void a() {
		super.a();
		if (listener != null) {
			listener.a();
		}
	}

	protected com.umeng.socialize.net.j b() {
		return fetchUserProfile();
	}

	private com.umeng.socialize.net.j fetchUserProfile() {
		com.umeng.socialize.net.j result = null;
		try {

			result = this.controller.c(this.context);

			if (result == null) {
				return result;
			}

			if (null == result.a) {
				return result;
			}

			if (!owner.c().g()) {
				return result;
			}

			syncUserCenter(this.context, result.a);

		} catch (SocializeException e) {

			Log.e(SocializeControllerImpl.LOG_TAG, e.toString());

			return null;
		}
		return result;
	}

	private static void syncUserCenter(Context context , as userCenter) {
		try {

			if (userCenter.a != null) {
				// localPlatforms starts as the platforms k.a(context) reports and drops each one
				// the server list names with a non-empty b; whatever is left is passed to k.f and
				// k.c. For example, local {SINA, QQ} with a server list holding SINA with a value
				// leaves QQ. An entry with an empty b is skipped before removal, so its platform
				// also stays in the map.
				Map<SHARE_MEDIA,String> localPlatforms = k.a(context);
				for (ao item : userCenter.a) {
					// Each entry has its own try, so one bad entry only logs a warning and the
					// loop goes on.
					try {
						if (TextUtils.isEmpty(item.b)) {
							continue;
						}
						SHARE_MEDIA platform = SHARE_MEDIA.a(item.a);
						if (platform != null) {
							// The server's value is written through k.b only when k.a is false for
							// that platform.
							if (!k.a(context, platform)) {
								k.b(context, platform,
										item.b);
							}
						}
						if(platform != null && localPlatforms.containsKey(platform)) {
							localPlatforms.remove(platform);
						}
					} catch (Exception e) {
						Log.w(SocializeControllerImpl.LOG_TAG, "Sync user center failed..", e);
					}
				}
				
				if(localPlatforms.size() > 0) {
					for(SHARE_MEDIA platform : localPlatforms.keySet()) {
						k.f(context, platform);
						k.c(context, platform);
					}
				}
			}
			if (userCenter.c != null) {
				SHARE_MEDIA mainLoginPlatform = SHARE_MEDIA.a(userCenter.c.a);
				boolean isNeedSync = false;
				boolean hasLoginPlatform = com.umeng.socialize.utils.j.b(context);
				// A sync is needed when no login platform is stored locally, or when the server
				// names a known platform that differs from the stored one. For example, stored
				// WEIXIN with server QQ records "QQ".
				if(hasLoginPlatform) {
					SHARE_MEDIA platform2 = com.umeng.socialize.utils.j.a(context);
					if(mainLoginPlatform != null && mainLoginPlatform != platform2) {
						isNeedSync = true;
					}else {
						isNeedSync= false;
					}
				}else {
					isNeedSync = true;
				}
				
				if(isNeedSync) {
					
					
					com.umeng.socialize.utils.j.a(context, mainLoginPlatform.toString());
				}
				
			}
		} catch (Exception e) {
			Log.w(SocializeControllerImpl.LOG_TAG, "Sync user center failed..", e);
		}
	}

	/**
	 * listener.b() is called in both branches, so this callback carries no sign of whether the
	 * fetch returned null.
	 */
	protected void a(com.umeng.socialize.net.j result) {
		super.a(result);

		if (this.listener != null) {
			if (null != result) {
				this.listener.b();
			} else {
				this.listener.b();
			}
		}
	}
}
