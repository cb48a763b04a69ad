/*
 * Runnable that opens the soft keyboard on the login activity's password field, which it reaches
 * through the focus listener and then its item-click listener.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.login.SoftInputHelper;

final class FocusPostRunnable implements Runnable
{
	final LoginFocusChangeListener focusListener;
	
	FocusPostRunnable(LoginFocusChangeListener focusListener)
	{
		this.focusListener = focusListener;
	}
	
	@Override
	public final void run()
	{
		// The keyboard helper gets the application context, not the activity itself.
		SoftInputHelper.showKeyboard(focusListener.itemClickListener.loginActivity.passwordInput,
    			focusListener.itemClickListener.loginActivity.getApplicationContext());
	}
}
