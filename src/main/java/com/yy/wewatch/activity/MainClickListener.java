/*
 * Maps taps on MainActivity's tab views and buttons to a target tab index. Some taps open the
 * publish screen or a login step instead. Each branch compares the clicked view with a field of
 * mainActivity and sets toTab, and the shared tail calls switchTab only when toTab differs from
 * selectedTab. The me and rank tabs need a login first: with no login they call
 * loginWithStoredTicket, and in an anonymous session they open the login dialog; in both cases the
 * handler returns before any switch.
 */
package com.yy.wewatch.activity;

import android.content.Intent;
import android.view.View;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.login.LoginDialogHelper;

final class MainClickListener implements View.OnClickListener
{
	final MainActivity mainActivity;
	
	MainClickListener(MainActivity activity)
	{
		this.mainActivity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Defaults to 0, so firstTabButton and any view that no branch matches end with toTab 0.
		int toTab = 0;

        // Switch to tab
        if (v == mainActivity.discoveryTab)
        {
            // Example: currentTab 1 gives toTab 0 and any other value gives 2. selectTab receives
            // currentTab, not toTab.
            toTab = (mainActivity.currentTab == 1) ? 0 : 2;

            mainActivity.selectTab(mainActivity.currentTab);
        }
        else if (v == mainActivity.meTab)
        {
            if (!WeWatchApplication.getInstance().getLogin())
            {
            	mainActivity.loginWithStoredTicket();
                return;
            }
            else
            {
                if (WeWatchApplication.getInstance().getAnonymous())
                {
                    LoginDialogHelper.showLoginDialog(mainActivity);
                    return;
                }
            }

            // Keeping the current tab means only NewPublishActivity opens.
            toTab = mainActivity.selectedTab;

            Intent intent = new Intent(mainActivity, NewPublishActivity.class);
            mainActivity.startActivityForResult(intent, MainActivity.REQUEST_CODE_PUBLISH);

        }
        else if (v == mainActivity.rankTab)
        {
            if (!WeWatchApplication.getInstance().getLogin())
            {
            	mainActivity.loginWithStoredTicket();
                return;
            }
            
            if (WeWatchApplication.getInstance().getAnonymous())
            {
                LoginDialogHelper.showLoginDialog(mainActivity);
                return;
            }
            
            toTab = 1;
        }
        else if (v == mainActivity.firstTabButton)
        {
            mainActivity.selectTab(1);
        }
        else if (v == mainActivity.secondTabButton)
        {
            toTab = 2;

            mainActivity.selectTab(2);
        }

        if (toTab != mainActivity.selectedTab)
        {
            mainActivity.switchTab(toTab);
        }
	}
}
