/*
 * Reacts to edits in the search box. Non-empty text starts a search while the fragment is resumed;
 * otherwise the query, both result lists and pull-to-load are cleared.
 */
package com.yy.wewatch.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text in a fragment that is not resumed also takes the clearing branch.
        if (s.length() > 0 && fragment.isResumed()) {
            fragment.performSearch();
        } else {
            fragment.mSearchContent = "";
            fragment.mMemberList.clear();
            fragment.mSessionInfoList.clear();
            fragment.mXListView.setPullLoadEnable(false);
            // Either adapter may still be null here, so each is refreshed only if present.
            if(fragment.mSearchUserAdapter != null) {
                fragment.mSearchUserAdapter.notifyDataSetChanged();
            }
            if(fragment.mSearchLiveSessionAdapter != null) {
                fragment.mSearchLiveSessionAdapter.notifyDataSetChanged();
            }
        }
    }
}
