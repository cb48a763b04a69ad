/*
 * Acts as the ResponseCallback for a user search. On success the raw response string and the
 * captured tab go to handleUserSearchResult, but only while the fragment's mSearchContent still
 * equals the captured query. On failure only the throwable reaches ApiErrorHandler, with code -1;
 * code and msg are not passed on.
 */
package com.yy.wewatch.fragment;

import android.text.TextUtils;

import com.yy.wewatch.api.ApiErrorHandler;
import com.yy.wwbase.http.ResponseCallback;

final class SearchResultListener implements ResponseCallback {
    final SearchFragment fragment;
    final String searchContent;
    final int tabType;

    SearchResultListener(SearchFragment fragment, String searchContent, int tabType) {
        this.fragment = fragment;
        this.searchContent = searchContent;
        this.tabType = tabType;
    }

    @Override
    public final void onSuccess(String response) {
        if (!TextUtils.equals(searchContent, fragment.mSearchContent)) {
            return;
        }
        fragment.handleUserSearchResult(response, tabType);
    }

    @Override
    public final void onFailure(int code, String msg, Throwable e) {
        ApiErrorHandler.getInstance().showError(fragment.getActivity(), -1, e);
    }
}
