/*
 * Shows a prompt asking the user whether to log in now, built with AlertDialog.Builder. Its
 * confirm button runs LoginDialogConfirmListener, which calls the application's doLogout(true) and
 * then dismisses; its cancel button runs LoginDialogCancelListener, which only dismisses.
 */
package com.yy.wewatch.login;

import android.app.AlertDialog;
import android.content.Context;

public final class LoginDialogHelper {
    /**
     * 创建提示登录弹框
     */
    public static void showLoginDialog(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("登录使用更多功能，是否现在登录？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new LoginDialogConfirmListener());

        builder.setNegativeButton("取消", new LoginDialogCancelListener());
        builder.create().show();
    }
}
