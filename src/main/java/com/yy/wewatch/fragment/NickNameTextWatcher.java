/*
 * Filters the nickname box as the user types: blacklisted words are masked with "*", the text is
 * cut to a byte-length limit, and the cursor is moved back to the end after each rewrite.
 */
package com.yy.wewatch.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yy.wewatch.data.BlackListWordCenter;
import com.yy.wewatch.login.StringUtils;

final class NickNameTextWatcher implements TextWatcher{
    NickNameTextWatcher(MeFragment paramMeFragment) {
        fragment = paramMeFragment;
    }

   
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    public final void beforeTextChanged(CharSequence s, int start, int count,int after) {}
    
	@Override
	public void afterTextChanged(Editable s) 
	{
		// It reads from the EditText rather than from s, so it sees the field's current content.
		String nickname = fragment.mNickNameEditText.getText().toString();
		
		String validNickName = BlackListWordCenter.getInstance().replaceWords(nickname,"*");
		
		// setText inside afterTextChanged calls this watcher again; the nested call reaches this
		// check anew, and the recursion stops once replaceWords leaves the text unchanged.
		if(!TextUtils.equals(validNickName, nickname))
		{
			fragment.mNickNameEditText.setText(validNickName);
            // setText resets the cursor, so it is put back at the end of the text.
            fragment.mNickNameEditText.setSelection(fragment.mNickNameEditText.getText().toString().length());
		}
    	
    	// The limit is counted with StringUtils.getByteLength, not in characters; text over 40 by
    	// that count is cut down to the limit.
    	if(StringUtils.getByteLength(validNickName) > MAX_EDIT_TEXT_LENGTH)
    	{
    		validNickName = StringUtils.truncateByByteLength(validNickName,MAX_EDIT_TEXT_LENGTH);
    		fragment.mNickNameEditText.setText(validNickName);
    		fragment.mNickNameEditText.setSelection(fragment.mNickNameEditText.getText().toString().length());
    	}
	}
	
	private static final int MAX_EDIT_TEXT_LENGTH = 40;

    final MeFragment fragment;
}
