package com.yy.wewatch.custom.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class BulletinTouchListener implements View.OnTouchListener {
    BulletinTouchListener(LiveRoomBulletinView liveroombulletinview) {
        view = liveroombulletinview;
    }

    public final boolean onTouch(View view1, MotionEvent motionevent) {
        // Index 2 is the right-hand compound drawable. A release over the
        // icon's width at the right edge clears the text.
        Drawable drawable = ((EditText)view1).getCompoundDrawables()[2];
        if (drawable != null && motionevent.getAction() == MotionEvent.ACTION_UP
                && motionevent.getX() > (float)(view1.getWidth()
                - view1.getPaddingRight() - drawable.getIntrinsicWidth()))
            ((EditText)view1).setText("");
        // Returns false, so the EditText still handles the touch for focus and cursor placement.
        return false;
    }

    final LiveRoomBulletinView view;
}
