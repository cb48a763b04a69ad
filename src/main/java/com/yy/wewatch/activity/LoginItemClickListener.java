/*
 * Puts the chosen recent account into the account field and closes the popup. It then moves focus
 * to the password field, which opens the keyboard through LoginFocusChangeListener.
 */
package com.yy.wewatch.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.yy.wewatch.data.DataManager;

final class LoginItemClickListener implements AdapterView.OnItemClickListener
{
	final LoginActivity loginActivity;
	final View anchorView;
	
	LoginItemClickListener(LoginActivity activity, View anchorView)
	{
		loginActivity = activity;
		this.anchorView = anchorView;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	    ((EditText)anchorView).setText(DataManager.getInstance().recentAccounts.get(position));
	    loginActivity.popupWindow.dismiss();

	    if (loginActivity.passwordInput != null)
	    {
	    	// The listener is set before requestFocus so that this same focus change already
	    	// triggers the keyboard.
	    	loginActivity.passwordInput.setOnFocusChangeListener(new LoginFocusChangeListener(this));

	    	loginActivity.passwordInput.requestFocus();
	    }
	}
}
