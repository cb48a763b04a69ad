/*
 * Empty dialog button listener: pressing the button runs nothing here beyond the dialog's default
 * handling.
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;

final class MainDialogNoOpListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;
	
	MainDialogNoOpListener(MainActivity activity)
	{
		this.mainActivity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        // Do nothing, close dialog
	}
}
