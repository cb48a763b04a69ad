/*
 * Shows the keyboard on the password field after any focus change there, by posting a
 * FocusPostRunnable to the UI queue.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class LoginFocusChangeListener implements View.OnFocusChangeListener
{
	final LoginItemClickListener itemClickListener;
	
	LoginFocusChangeListener(LoginItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		// hasFocus is not checked, so losing focus also posts the runnable.
		itemClickListener.loginActivity.passwordInput.post(new FocusPostRunnable(this));
	}
}
