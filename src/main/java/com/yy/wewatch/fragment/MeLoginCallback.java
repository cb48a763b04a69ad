/*
 * Callback that passes a successful response body to the static
 * MeFragment.handleUpdateUserInfoResponse; on failure it shows the error on the fragment's
 * activity through ApiErrorHandler with code -1.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class MeLoginCallback implements ResponseCallback {
    MeLoginCallback(MeFragment paramMeFragment) {
        fragment = paramMeFragment;
    }

    public final void onSuccess(String callbackResult) {
    	MeFragment.handleUpdateUserInfoResponse(callbackResult);
    }

    public final void onFailure(int errorType, String errorCode, Throwable error) {
    	ApiErrorHandler.getInstance().showError(fragment.getActivity(),  -1, error);
    }
    
    final MeFragment fragment;
}
