/*
 * Receives the user info reply started by VodViewPositionListener. It reaches the video view
 * through that listener, parses the body and adds the user to the view's list.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class VodViewUserInfoCallback implements ResponseCallback {
	VodViewUserInfoCallback(VodViewPositionListener vodViewPositionListener) {
		this.listener = vodViewPositionListener;
	}
	final VodViewPositionListener listener;

	@Override
	public void onSuccess(String callbackData) {
		Logger.debug("WW", "getUserInfo onSuccess callbackData " + callbackData);
        VodView view = this.listener.view;
        UserInfo userInfo = view.parseUserInfo(callbackData);
        // When parsing yields null nothing is added; a failure only logs.
        if (userInfo != null) {
            view.addUserToList(userInfo);
        }
	}

	@Override
	public void onFailure(int reason, String callbackData, Throwable err) {
        Logger.debug("WW", "getUserInfo onFil callbackData " + callbackData);
	}
}
