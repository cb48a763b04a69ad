package com.yy.wewatch.activity;

import android.widget.PopupWindow;

/**
 * Attached to the LoginActivity account popup. Closing the popup needs no extra work.
 */
final class LoginPopupDismissListener implements PopupWindow.OnDismissListener
{
	final LoginActivity activity;
	
	LoginPopupDismissListener(LoginActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onDismiss()
	{
		// Nothing to do when the popup closes
	}
}
