/*
 * Runs a search when the keyboard's search action or an Enter key event arrives, and shows a toast
 * instead when the box is empty.
 */
package com.yy.wewatch.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.wewatch.R;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment fragment;

    SearchEditorActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            //点击软件盘的搜索按钮时，进行搜索请求
            fragment.mSearchContent = fragment.mEditText.getText().toString();
            // Only an exactly empty string shows the toast; a string of spaces still searches.
            if (fragment.mSearchContent.equals("")) {
                // 搜索框输入为空时，点击搜索按钮时进行提示。
                Toast.makeText(fragment.getActivity(), R.string.empty_search_message, Toast.LENGTH_SHORT).show();
            } else {
                //有输入数据时，进行点击搜索按钮
                fragment.performSearch();
            }
            // The action is consumed in both cases, so the keyboard applies no default handling.
            handled = true;
        }
        return handled;
    }
}
