/*
 * HTTP callback that passes a successful body to HistoryFragment.handleDeleteResult; on failure
 * the shared error handler shows the error on the fragment's activity with code -1.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class HistoryLiveCallback implements ResponseCallback {
    HistoryLiveCallback(HistoryFragment paramHistoryFragment) {
        fragment = paramHistoryFragment;
    }

    public final void onSuccess(String callbackData) {
    	fragment.handleDeleteResult(callbackData);
    }

    public final void onFailure(int errorCode, String errorStr, Throwable error) {
    	ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
    }
    
    final HistoryFragment fragment;
}
