/*
 * Runs controller.g(context) as the work step of a g<Integer> task and reports the resulting
 * status code. a() calls listener.a() after super.a(). a(Integer) first passes any code other than
 * 200 to n.a with the context, then gives the listener the code and the owner's a_3; a null
 * listener is skipped in both places.
 */
package com.umeng.socialize.controller.impl;

import android.content.Context;

import com.umeng.socialize.common.g;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.utils.n;

final class UserCenterSyncTask extends g<Integer> {

	private final SocializeControllerImpl owner;
	private final SocializeClientListener listener;
	private final SocializeControllerBase controller;
	private final Context context;

	UserCenterSyncTask(SocializeControllerImpl owner, SocializeClientListener listener,
			SocializeControllerBase outer, Context context) {
		this.owner = owner;
		this.controller = outer;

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

	protected Integer b() {
		return this.loadUserCenter();
	}

	private Integer loadUserCenter() {
		return controller.g(context);
	}

	@Override
	protected void a(Integer result) {
		super.a(result);
		if (200 != result.intValue()) {
			n.a(context, null, result);
		}

		if (listener != null) {
			listener.a(result.intValue(), this.owner.a_3);
		}
	}

}
