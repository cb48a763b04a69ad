/*
 * Filters the profile text after each edit. Blacklisted words are replaced with asterisks, then
 * text longer than 80 by StringUtils byte length is truncated. The cursor is moved to the end
 * after each rewrite.
 */
package com.yy.wewatch.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.login.StringUtils;

final class ProfileInfoTextWatcher implements TextWatcher {
    final MeFragment fragment;

    ProfileInfoTextWatcher(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = fragment.mProfileInfoEditText.getText().toString();
        String filterText = BlackListWordCenter.getInstance().replaceWords(text, "*");
        // setText re-enters this watcher; the nested pass sees text that is already filtered, so
        // the recursion stops.
        if (!TextUtils.equals(filterText, text)) {
            fragment.mProfileInfoEditText.setText(filterText);
            // setText resets the selection, so the cursor is put back at the end.
            fragment.mProfileInfoEditText.setSelection(fragment.mProfileInfoEditText.getText().toString().length());
        }

        // The length check runs on filterText, the text after word replacement, not on the
        // original input.
        if (StringUtils.getByteLength(filterText) > 80) {
            fragment.mProfileInfoEditText.setText(StringUtils.truncateByByteLength(filterText, 80));
            fragment.mProfileInfoEditText.setSelection(fragment.mProfileInfoEditText.getText().toString().length());
        }
    }
}
