/*
 * Handles search bar clicks: the search icon or the text box opens the search screen, and the
 * cancel text goes back through the activity. Views are matched by identity, so any other view
 * does nothing.
 */
package com.yy.wewatch.fragment;

import android.view.View;

final class SearchClickListener implements View.OnClickListener{
    SearchClickListener(HotWordsFragment paramHotWordsFragment) {
        fragment = paramHotWordsFragment;
    }

    public final void onClick(View v) 
    {
    	if(v == fragment.mFragmentSearchImg || v == fragment.mEditText)
    	{
    		fragment.showSearchFragment(0,fragment);
    	}
    	else if(v == fragment.mTextviewCancel)
    	{
    		fragment.getActivity().onBackPressed();
    	}
    }

    final HotWordsFragment fragment;
}
