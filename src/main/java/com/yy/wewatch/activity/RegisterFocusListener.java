/*
 * When the username field loses focus and its value validates, the error text is cleared and the
 * field's text colour is reset to -6710887.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterFocusListener(RegisterActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onFocusChange(View var1, boolean var2) {
        // Because of short-circuit order, validateUsername runs only when usernameEdit itself has
        // lost focus.
        if(var1 == this.activity.usernameEdit && !var2 && this.activity.validateUsername()) {
            this.activity.errorText.setText("");
            this.activity.usernameEdit.setTextColor(-6710887);
        }

    }
}
