/*
 * Sends the comment box's text as a chat message when the keyboard's send action or the Enter key
 * fires, then clears the box.
 */
package com.yy.wewatch.custom.view.liveview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CommentSendListener implements android.widget.TextView.OnEditorActionListener {
    final LiveView liveView;

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // Key code 66 is KEYCODE_ENTER. Returning true consumes the action even for empty text, so
        // an empty send does nothing and is not passed on.
        if (i == EditorInfo.IME_ACTION_SEND || keyevent != null && keyevent.getKeyCode() == 66) {
            String s = textview.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                liveView.sendChatMessage(s);
                textview.setText("");
            }
            return true;
        }
        return false;
    }

    CommentSendListener(LiveView view) {
        liveView = view;
    }
}
