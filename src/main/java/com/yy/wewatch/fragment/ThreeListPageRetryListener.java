/*
 * Acts as the ResponseCallback for retrying a ThreeListFragment member page. The response and the
 * captured tab type go to handleMemberResponse on success, exactly as in the page and reload
 * listeners; failures go to ApiErrorHandler with code -1.
 */
package com.yy.wewatch.fragment;

import com.yy.wwbase.http.ResponseCallback;
import com.yy.wewatch.api.ApiErrorHandler;

final class ThreeListPageRetryListener implements ResponseCallback {
    final ThreeListFragment fragment;
    final int tabType;

    ThreeListPageRetryListener(ThreeListFragment fragment, int tabType) {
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
