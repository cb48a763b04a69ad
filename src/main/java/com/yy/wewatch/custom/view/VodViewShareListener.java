/*
 * Receives the outcome of a share from the video view. It keeps the share type and session info
 * given at construction so that a successful share can be recorded.
 */
package com.yy.wewatch.custom.view;

import android.util.Log;

import com.yy.wewatch.data.LiveSessionInfo;
import com.yy.wewatch.share.ShareCallback;
import com.yy.wewatch.share.ShareHelper;

final class VodViewShareListener implements ShareCallback {
	private ShareHelper.Type shareType;
	private LiveSessionInfo shareInfo;
	
	public VodViewShareListener(VodView vodView, ShareHelper.Type shareType, LiveSessionInfo shareInfo) {
		this.view = vodView;
		this.shareType = shareType;
		this.shareInfo = shareInfo;
	}
	final VodView view;

	@Override
	public void onStart() {
		Log.i("wewatch", "ShareListener::onStart");
	}

	@Override
	public void onResult(boolean result) {
		view.isWeiboShareAuth = false;
        Log.i("wewatch", "ShareListener::onEnd: success=" + result);
        if (result) {
        	// Only a success is recorded, and the session id is cast to int for the record.
        	ShareHelper.reportRecordShare((int) shareInfo.sid, this.shareType, shareInfo.title);
        }
	}
}
