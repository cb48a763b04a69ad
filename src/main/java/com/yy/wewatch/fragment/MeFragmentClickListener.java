/*
 * Dispatches clicks on the profile screen by comparing the clicked view with the fragment's view
 * fields. The avatar opens the headshot dialog, and list items and title icons switch fragments.
 * The two edit texts get a visible cursor, and the question icon opens a web page.
 */
package com.yy.wewatch.fragment;

import android.content.Intent;
import android.view.View;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.WebViewActivity;

final class MeFragmentClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MeFragmentClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, and the first match wins.
        if (v == fragment.mHeadshot) {
            fragment.showHeadShotDialog();
        } else if (v == fragment.mFocusItem) {
            // jumpFragment codes map as follows: settings 0, follows 1, fans 2, blacklist 3,
            // search 4, live history 5, notices 6.
            fragment.jumpFragment(1);
        } else if (v == fragment.mFansItem) {
            fragment.jumpFragment(2);
        } else if (v == fragment.mBlackListItem) {
            fragment.jumpFragment(3);
        } else if (v == fragment.mSearchImg) {
            fragment.jumpFragment(4);
        } else if (v == fragment.mLiveHistoryItem) {
            fragment.jumpFragment(5);
        } else if (v == fragment.mAdvanceNoticeItem) {
            fragment.jumpFragment(6);
        } else if (v == fragment.mSettingImg) {
            fragment.jumpFragment(0);
        } else if (v == fragment.mNickNameEditText) {
            fragment.mNickNameEditText.setCursorVisible(true);
            // Places the cursor after the last character; for the text "abc" the selection is 3.
            fragment.mNickNameEditText.setSelection(fragment.mNickNameEditText.getText().toString().length());
        } else if (v == fragment.mProfileInfoEditText) {
            fragment.mProfileInfoEditText.setCursorVisible(true);
            fragment.mProfileInfoEditText.setSelection(fragment.mProfileInfoEditText.getText().toString().length());
        } else if (v == fragment.mQestionImg) {
            // The page address comes from a string resource and is passed as the "url" extra.
            Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("url", fragment.getString(R.string.me_profile_page_url));
            fragment.getActivity().startActivity(intent);
        }
    }
}
