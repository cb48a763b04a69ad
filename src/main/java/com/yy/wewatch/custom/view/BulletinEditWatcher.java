/*
 * Watches a bulletin edit field and, after each change, asks the LiveRoomBulletinView to refresh
 * the clear icon for that field.
 */
package com.yy.wewatch.custom.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

// 当公告编辑栏内容变化时触发事件
final class BulletinEditWatcher implements TextWatcher {
    private View editView = null;
    private LiveRoomBulletinView bulletinView;

    public BulletinEditWatcher(LiveRoomBulletinView bulletinView, View view) {
        this.bulletinView = bulletinView;
        this.editView = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The stored view is cast on every change, so it must be an EditText or this throws
        // ClassCastException.
        bulletinView.updateClearDrawable((EditText) editView);
    }
}
