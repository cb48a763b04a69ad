/*
 * Cancel-button handler that only dismisses its dialog, leaving the login state as it was.
 */
package com.yy.wewatch.login;

import android.content.DialogInterface;

final class LoginDialogCancelListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
