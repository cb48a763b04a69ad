/*
 * Receives the reply to a remove-from-blacklist request from the user info dialog. A success body
 * is handed to the dialog, and a failure shows an error with code -1.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class UserInfoDialogBlackListRemoveCallback implements ResponseCallback {
	UserInfoDialogBlackListRemoveCallback(UserInfoDialog dialog) {
		this.dialog = dialog;
	}
	final UserInfoDialog dialog;
	
	@Override
	public void onSuccess(String res) {
		this.dialog.handleRemoveBlackListResponse(res);
	}

	@Override
	public void onFailure(int reason, String res, Throwable err) {
		ApiErrorHandler.getInstance().showError(this.dialog.getContext(), -1, err);
	}
}
