/*
 * Callback for one history page request. It carries the value given at construction through to
 * handleHistoryResult, and on failure it shows the error and stops both pull indicators.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;
import com.yy.wwbase.util.Logger;

final class HistoryResponseCallback implements ResponseCallback {
    /**
     * paramInt is stored as position and passed back unchanged with the response.
     */
    HistoryResponseCallback(HistoryFragment paramHistoryFragment, int paramInt) {
        fragment = paramHistoryFragment;
        position = paramInt;
    }

    public final void onSuccess(String callBackData) {
        Logger.info("WW", "getHistory onSuccess");
    	fragment.handleHistoryResult(callBackData, position);
    }

    public final void onFailure(int errorType, String errorCode, Throwable error) {
        Logger.info("WW", "getHistory onFailed");
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, error);
        // Both refresh and load-more are stopped, because the callback does not record which of
        // them started the request.
        fragment.mXListView.stopRefresh();
    	fragment.mXListView.stopLoadMore();
    }
    
    final HistoryFragment fragment;
    final int position;
}
