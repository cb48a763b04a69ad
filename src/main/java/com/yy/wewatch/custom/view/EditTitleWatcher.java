/*
 * Text watcher for the title field of an AdvanceNoticeItemView. After each edit it enables the
 * submit image only when there is text, then replaces blacklisted words with '*', then cuts the
 * title to 50 bytes as counted by StringUtils. Each time it rewrites the field, it moves the
 * cursor to the end.
 */
package com.yy.wewatch.custom.view;

import com.yy.wewatch.R;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.login.StringUtils;

final class EditTitleWatcher implements TextWatcher {
    EditTitleWatcher(AdvanceNoticeItemView advancenoticeitemview) {
        view = advancenoticeitemview;
    }

    public final void afterTextChanged(Editable editable) {
        String s = editable.toString();
        if (TextUtils.isEmpty(s)) {
            view.mImageViewSubmit
                .setImageResource(R.drawable.edit_submit_disable);
            view.mImageViewSubmit.setEnabled(false);
        } else {
            view.mImageViewSubmit
                .setImageResource(R.drawable.edit_submit_enable);
            view.mImageViewSubmit.setEnabled(true);
        }
        // The enabled state was judged on the raw text, before masking.
        s = BlackListWordCenter.getInstance().replaceWords(s, "*");
        // The field is rewritten only when masking changed something.
        if (!TextUtils.equals(s, editable.toString())) {
            view.mEditTextTitle.setText(s);
            view.mEditTextTitle.setSelection(view.mEditTextTitle
                .getText().toString().length());
        }
        int i = StringUtils.getByteLength(s);
        // The byte count is taken from the masked string, so truncation works on the already
        // masked text. Example: a 60-byte title is cut back to 50.
        if (i > 50) {
            view.mEditTextTitle.setText(StringUtils
                .truncateByByteLength(s, 50));
            view.mEditTextTitle.setSelection(view.mEditTextTitle
                .getText().toString().length());
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    final AdvanceNoticeItemView view;
}
