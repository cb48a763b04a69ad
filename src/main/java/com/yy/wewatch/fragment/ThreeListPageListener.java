/*
 * Acts as the ResponseCallback for a ThreeListFragment member request. The tab type given at
 * creation travels with the request; on success the raw response and that tab go to
 * handleMemberResponse, and on failure ApiErrorHandler shows the error with code -1.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wewatch.api.ApiErrorHandler;

final class ThreeListPageListener implements ResponseCallback {
    final ThreeListFragment fragment;
    final int tabType;

    ThreeListPageListener(ThreeListFragment fragment, int tabType) {
        this.fragment = fragment;
        this.tabType = tabType;
    }

    @Override
    public final void onSuccess(String response) {
        fragment.handleMemberResponse(response, tabType);
    }

    @Override
    public final void onFailure(int code, String msg, Throwable e) {
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, e);
    }
}
