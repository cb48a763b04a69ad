/*
 * Submits the user's edited profile info when the keyboard's Done action or an Enter key event
 * arrives.
 */
package com.yy.wewatch.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionSubmitListener implements TextView.OnEditorActionListener {
    final MeFragment fragment;

    EditorActionSubmitListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            fragment.submitUserInfo();
            // Returning true consumes the action, so the keyboard applies no default handling of
            // its own.
            handled = true;
        }
        return handled;
    }
}
