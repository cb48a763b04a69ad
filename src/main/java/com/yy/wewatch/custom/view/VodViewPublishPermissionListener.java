/*
 * Lets the publish view ask whether an owner action should be blocked. A click is intercepted, and
 * the login dialog shown, only for a current user of type 1, and back is never intercepted.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.custom.view.publishview.OwnerOperateCallback;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.data.UserInfo;
import com.yy.wewatch.login.LoginDialogHelper;

final class VodViewPublishPermissionListener implements OwnerOperateCallback {
	VodViewPublishPermissionListener(VodView vodView) {
		this.view = vodView;
	}
	final VodView view;

	@Override
	public boolean onInterceptClick() {
		boolean result = true;
    	UserInfo userInfo = DataManager.getInstance().getUser();
		if (userInfo != null && userInfo.type == 1) {
			LoginDialogHelper.showLoginDialog(view.getContext());
		} else {
			result = false;
		}
        return result;
	}
	
	@Override
	public boolean onInterceptBack() {
		return false;
	}
}
