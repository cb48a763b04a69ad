/*
 * Adapts Umeng post events to a ShareCallback. a() forwards to onStart, and a(int, ar) reports
 * success only for status 200 and then passes itself to umengService.b. ShareHelper builds it only
 * with a non-null callback.
 */
package com.yy.wewatch.share;

import com.umeng.socialize.bean.ar;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareListener implements SocializeListeners.SnsPostListener {
	final ShareCallback callback;


	ShareListener(ShareCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a() {
		callback.onStart();
	}


	@Override
	public void a(int i, ar snsArgs) {
		// Any status other than 200 counts as failure; 200 gives onResult(true).
		callback.onResult(i == 200);
		ShareHelper.umengService.b(this);
	}
}
