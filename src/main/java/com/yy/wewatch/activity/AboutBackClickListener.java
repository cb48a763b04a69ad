/*
 * Routes a tap on the view to AboutActivity's onBackPressed, so the view works as a back button.
 */
package com.yy.wewatch.activity;

import android.view.View;

final class AboutBackClickListener implements View.OnClickListener
{
	final AboutActivity activity;
	
	AboutBackClickListener(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.onBackPressed();
	}
}
