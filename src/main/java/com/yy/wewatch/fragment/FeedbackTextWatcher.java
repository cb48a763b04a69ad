/*
 * Keeps the feedback form's controls in step with the input box. An edit that changes the text
 * length clears the last submit result. After every edit, the character counter, its warning color
 * and the submit button's state are refreshed.
 */
package com.yy.wewatch.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedbackTextWatcher implements TextWatcher
{
	final FeedbackFragment fragment;

	FeedbackTextWatcher(FeedbackFragment feedbackFragment)
	{
		fragment = feedbackFragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3)
	{
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3)
	{
		// i2 is the length replaced and i3 the length inserted; the result text is cleared only
		// when they differ.
		if (i2 > i3 || i3 > i2) {
			fragment.mSubmitRes.setTextColor(0xFF48A3C2);
			fragment.mSubmitRes.setText("");
		}
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		int length = fragment.mFeedbackEditText.getText().length();
		// Over 140 characters the counter turns red.
		if (length > 140) {
			fragment.mTextWordNum.setTextColor(0xFFFE0100);
		}

		// The submit button is enabled exactly when the box holds at least one character.
		if (length > 0) {
			fragment.mSubmitButton.setEnabled(true);
		}

		if (length == 0) {
			fragment.mSubmitButton.setEnabled(false);
		}
		fragment.mTextWordNum.setText(String.valueOf(length));
	}
}
