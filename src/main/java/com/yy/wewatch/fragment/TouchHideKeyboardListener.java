/*
 * Submits the profile info whenever a touch begins on the watched view.
 */
package com.yy.wewatch.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideKeyboardListener implements View.OnTouchListener {
    final MeFragment fragment;

    TouchHideKeyboardListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.submitUserInfo();
        }
        // Returning false lets the touch continue to the view's own handling.
        return false;
    }
}
