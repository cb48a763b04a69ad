/*
 * Response callback that passes a success body to MainActivity.handleLiveSessionResponse and a
 * failure to ApiErrorHandler.
 */
package com.yy.wewatch.activity;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class MainUserInfoCallback implements ResponseCallback
{
	final MainActivity mainActivity;
	
	MainUserInfoCallback(MainActivity activity)
	{
		this.mainActivity = activity;
	}
	
	@Override
	public final void onSuccess(String response)
	{
        mainActivity.handleLiveSessionResponse(response);
	}
	
	@Override
	public final void onFailure(int errorNo, String errorMsg, Throwable error)
	{
		// errorNo and errorMsg are dropped; only the Throwable is passed on.
		ApiErrorHandler.getInstance().showError(mainActivity, -1, error);
	}
}
