/*
 * Dialog button listener with an empty body, so the button runs no action beyond the dialog's
 * default handling.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class MainDialogIgnoreListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;
	
	MainDialogIgnoreListener(MainActivity activity)
	{
		this.mainActivity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        // Do nothing, close dialog
	}
}
