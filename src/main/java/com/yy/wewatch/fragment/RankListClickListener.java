/*
 * Handles the rank list title bar through the host activity: the search icon opens the search
 * fragment, and the more icon opens a popup anchored on itself.
 */
package com.yy.wewatch.fragment;

import android.view.View;

import com.yy.wewatch.activity.MainActivity;

final class RankListClickListener implements View.OnClickListener {
    final RankListFragment fragment;

     RankListClickListener(RankListFragment fragment) {
         this.fragment = fragment;
     }

    @Override
    public void onClick(View v) {
        // The host activity must be a MainActivity, or the cast throws.
        if(v == fragment.mSearchImg){
            ((MainActivity)fragment.getActivity()).showSearchFragment(fragment);
        }else if(v == fragment.mTitlebarMore){
            ((MainActivity) fragment.getActivity()).showPopupWindow(fragment.mTitlebarMore);
        }
    }
}
