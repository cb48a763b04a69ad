/*
 * Handles the search screen's buttons: cancel clears the query and the text and goes back, while
 * the search icon runs the search.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class SearchFragmentClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchFragmentClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v == fragment.mTextviewCancel) {
            //返回到上一个FRAGMENT
            fragment.mSearchContent = "";
            fragment.mEditText.setText("");
            fragment.getActivity().onBackPressed();
        } else if(v == fragment.mFragmentSearchImg){
            fragment.performSearch();
        }

    }
}
