/*
 * Focus listener for the verify screen. Gaining focus on any watched field hides the result text,
 * and leaving the phone field checks the entered number's length.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.R;

final class PhoneFocusListener implements View.OnFocusChangeListener {
    final VerifyFragment fragment;

    PhoneFocusListener(VerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        String currnumstr;
        if (hasFocus) {
            this.fragment.mVerifyResult.setVisibility(View.INVISIBLE);
        } else if (v == this.fragment.mPhoneNumEditText) {
            currnumstr = this.fragment.mPhoneNumEditText.getText().toString();
            // Only length is checked. Twelve or more characters shows the generic failure text and
            // 1 to 10 shows the mismatch text; an empty field or exactly 11 characters leaves the
            // result text as it was.
            if (currnumstr.length() > 11) {
                this.fragment.mVerifyResult.setVisibility(View.VISIBLE);
                this.fragment.mVerifyResult.setText(R.string.get_code_fail);
            } else if (currnumstr.length() < 11 && currnumstr.length() > 0) {
                this.fragment.mVerifyResult.setVisibility(View.VISIBLE);
                this.fragment.mVerifyResult.setText(R.string.get_code_fail_phone_number_not_match);
            }
        }
    }
}
