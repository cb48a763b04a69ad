/*
 * Handles the three buttons of the picture verification code dialog used during password login.
 * Change asks the login SDK for a new picture code, OK sends the login with the entered code, and
 * Cancel closes the dialog. Both SDK calls start the login controller's timeout first and reply
 * through that controller. Nothing happens when the dialog has no context.
 */
package com.yy.wewatch.custom.view;

import android.view.View;
import android.widget.Toast;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.wewatch.login.RefreshPicCodeCallback;
import com.yy.wewatch.login.UdbLoginController;
import com.yy.wwbase.util.Logger;

final class VerifyDialogClickListener implements View.OnClickListener {
	VerifyDialogClickListener(VerifyDialog dialog) {
		this.dialog = dialog;
	}
	final VerifyDialog dialog;
	
	@Override
	public void onClick(View view) {
		if (dialog.mContext != null) {
            if (view == dialog.mTxtChange) {
                if (dialog.mContext.getLoginStateHelper() != null) {
                    UdbLoginController controller = dialog.mContext.getLoginStateHelper();
                    controller.startTimeout();
                   OpenUdbSdk.INSTANCE.refreshIdentifyCode(
                            new RefreshPicCodeCallback(controller));
                }
            } else if (view == dialog.mOkBtn) {
                // A null or blank code stops here with a toast. The early return also keeps the
                // field from being cleared.
                if (dialog.mEditCode.getText() == null || dialog.mEditCode.getText().toString().trim().isEmpty()) {
                    Toast.makeText(dialog.mContext, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_LONG).show();
                    return;
                }
                if (dialog.mContext.getLoginStateHelper() != null) {
                    UdbLoginController controller = dialog.mContext.getLoginStateHelper();
                    String user = dialog.mContext.getAccount();
                    String passwd = dialog.mContext.getPassword();
                    String pid = dialog.mPicId;
                    String code = dialog.mEditCode.getText().toString();
                    // The log records only the password's length, not the password itself.
                    Logger.info("WW", new StringBuilder("login udb: user name:").append(user).append(", passwd len:")
                            .append(passwd == null ? 0 : passwd.length()).append(", picId:").append(pid)
                            .append(", picCode:").append(code).append(", callback:").append("").toString());
                    controller.startTimeout();
                   OpenUdbSdk.INSTANCE.LoginWithPassword(user, passwd, pid, code, "", controller.udbLoginListener);
                }
            } else if (view == dialog.mCancelBtn) {
               	// Cancel closes the dialog and tells the login screen the loading was cancelled.
               	dialog.dismiss();
               	dialog.mContext.onLoadingCancelled();
            }
            // Clears the code field after Change, after a sent login, after Cancel and after a
            // click on any other view.
            dialog.mEditCode.setText("");
        }
	}
}
