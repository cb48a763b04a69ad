/*
 * Watches the username field. An edit that changes its length resets the text colour, and emptying
 * the field also clears the error text.
 */
package com.yy.wewatch.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterTextWatcher(RegisterActivity var1) {
        this.activity = var1;
    }

    @Override
    public final void onTextChanged(CharSequence var1, int var2, int var3, int var4) {
    }

    @Override
    public final void beforeTextChanged(CharSequence var1, int var2, int var3, int var4) {
        // Fires when count and after differ; for example, deleting one character gives count 1 and
        // after 0. Replacing n characters with n characters leaves the colour alone.
        if(var3 > var4 || var4 > var3) {
            this.activity.usernameEdit.setTextColor(-6710887);
        }

    }

    @Override
    public final void afterTextChanged(Editable var1) {
        // Empty text also clears the error message, so an old username error does not stay under
        // an empty field.
        if(var1.toString().length() <= 0) {
            this.activity.usernameEdit.setTextColor(-6710887);
            this.activity.errorText.setText("");
        }

    }
}
