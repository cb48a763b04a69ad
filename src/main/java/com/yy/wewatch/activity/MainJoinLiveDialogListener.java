/*
 * Dialog button handler that starts NewLiveActivity for a result under REQUEST_CODE_LIVE. It
 * passes the session id from the intent it was built with as "joinSid".
 */
package com.yy.wewatch.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens NewLiveActivity to join the session id from the extra "currentsid".
 */
final class MainJoinLiveDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity mainActivity;
	final Intent intent;
	
	MainJoinLiveDialogListener(MainActivity activity, Intent intent)
	{
		this.mainActivity = activity;
		this.intent = intent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        // The intent must carry extras. A missing "currentsid" reads as 0, and 0 starts nothing.
        long sid = intent.getExtras().getLong("currentsid", 0);
        if (sid != 0)
        {
            // This local intent shadows the field of the same name.
            Intent intent = new Intent(mainActivity, NewLiveActivity.class);
            intent.putExtra("joinSid", sid);
            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CODE_LIVE);
        }		
	}
}
