/*
 * Callback for the star-user request. It passes the response body to handleStarUserResponse with
 * page, which this constructor always sets to 0, and sends failures to the shared error handler
 * with code -1.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class HotWordsSearchCallback implements ResponseCallback {

	HotWordsSearchCallback(HotWordsFragment parent) 
	{
		fragment = parent;
        page = 0;
	}

    public final void onSuccess(String callbackData) {
    	fragment.handleStarUserResponse(callbackData, page);
    }

    public final void onFailure(int errorCode, String errorStr, Throwable error) {
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
    
    final HotWordsFragment fragment;
    final int page;
}
