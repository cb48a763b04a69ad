/*
 * Text watcher on the verify-code field. It enables the submit button only while the field holds
 * text, using afterTextChanged alone.
 */
package com.yy.wewatch.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CodeTextWatcher implements TextWatcher {
    final VerifyFragment fragment;

    CodeTextWatcher(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Each branch runs only when the button state must change, so typing more characters makes
        // no further setEnabled calls. Clearing the field also hides the earlier verify result.
        if (s.toString().length() > 0 && !this.fragment.mVerifyCodeBtn.isEnabled()) {
            this.fragment.mVerifyCodeBtn.setEnabled(true);
        } else if (s.toString().length() <= 0 && this.fragment.mVerifyCodeBtn.isEnabled()) {
            this.fragment.mVerifyCodeBtn.setEnabled(false);
            this.fragment.mVerifyResult.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
