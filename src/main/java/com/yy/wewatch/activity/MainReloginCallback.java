/*
 * Callback for MainActivity's relogin request. On success it hands the body to
 * handleReloginResponse. On failure it clears the login flag, shows the connecting state and
 * reports the error through ApiErrorHandler.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.WeWatchApplication;
import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class MainReloginCallback implements ResponseCallback
{
	final MainActivity mainActivity;
	
	MainReloginCallback(MainActivity activity)
	{
		this.mainActivity = activity;
	}
	
	@Override
	public final void onSuccess(String response)
	{
		// The full response body is logged at info level before it is handled.
		Logger.info("WW", "MainActivity relogin getUserInfo onSuccess callback " + response);
        mainActivity.handleReloginResponse(response);
	}
	
	@Override
	public final void onFailure(int errorNo, String errorMsg, Throwable error)
	{
        Logger.info("WW", "MainActivity relogin onFailed");
        WeWatchApplication.getInstance().setLogin(false);
        mainActivity.showConnecting();
        ApiErrorHandler.getInstance().showError(mainActivity.getApplicationContext(), -1, error);
    }
}
