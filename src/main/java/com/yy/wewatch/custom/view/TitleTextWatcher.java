/*
 * After each edit of the live room title, updates the byte counter, masks blacklisted words with
 * "*" and caps the title at 140 bytes.
 */
package com.yy.wewatch.custom.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.login.StringUtils;

final class TitleTextWatcher implements TextWatcher {
    final LiveRoomInfoEditView infoView;

    TitleTextWatcher(LiveRoomInfoEditView myview) {
        infoView = myview;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {

        String temp = editable.toString();
        // Counts bytes via StringUtils.getByteLength, not characters, against the 140 limit.
        int tempLen = StringUtils.getByteLength(temp);
        infoView.mTextNumber.setText(tempLen + "/140");

        String title = infoView.mTitleEditText.getText().toString();
        BlackListWordCenter blackListWordCenter = BlackListWordCenter.getInstance();

        String tmpTitle = blackListWordCenter.replaceWords(title, "*");
        if (!TextUtils.equals(tmpTitle, title)) {
            // setText runs this watcher again on the new text, which also refreshes the counter.
            infoView.mTitleEditText.setText(tmpTitle);
            // setText moves the cursor to the start, so it is put back at the end.
            infoView.mTitleEditText.setSelection(infoView.mTitleEditText.getText()
                    .toString().length());
        }

        // The cap is checked on the masked text, so masking happens before truncation.
        if (StringUtils.getByteLength(tmpTitle) > 140) {
            infoView.mTitleEditText.setText(StringUtils
                    .truncateByByteLength(tmpTitle, 140));
            infoView.mTitleEditText.setSelection(infoView.mTitleEditText.getText()
                    .toString().length());
        }
    }
}
