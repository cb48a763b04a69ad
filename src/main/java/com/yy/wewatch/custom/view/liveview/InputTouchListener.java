/*
 * Reacts when a touch lifts in the comment box. A signed-in user whose type is not 1 gets the box
 * focused, the input view resized to the saved keyboard height and the keyboard shown. Everyone
 * else gets the confirm dialog.
 */
package com.yy.wewatch.custom.view.liveview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.SoftInputHelper;

final class InputTouchListener implements android.view.View.OnTouchListener {
    final LiveView liveView;

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        if (DataManager.getInstance().getUser() != null
                && DataManager.getInstance().getUser().type != 1 && motionevent.getAction() == MotionEvent.ACTION_UP) {
            liveView.mCommentEditText.setFocusableInTouchMode(true);
            liveView.mCommentEditText.requestFocus();
            // The height defaults to 0 when none has been saved under this key yet.
            int i = liveView.getContext().getSharedPreferences("wewatch", Context.MODE_PRIVATE).getInt("mSoftInputHeight", 0);
            liveView.resetInputView(i, true);
            SoftInputHelper.showKeyboard(liveView.mCommentEditText, liveView.getContext());
            // Returning false lets the EditText handle the touch itself; the other branch returns
            // true for every action, so the box never receives the touch.
            return false;
        } else {
            if (motionevent.getAction() == MotionEvent.ACTION_UP)
                liveView.showConfirmDialog();
            return true;
        }
    }

    InputTouchListener(LiveView view) {
        liveView = view;
    }
}
