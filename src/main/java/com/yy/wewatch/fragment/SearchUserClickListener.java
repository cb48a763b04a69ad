/*
 * Opens the detail view for a user chosen from the search results, or shows a toast when the
 * relation flags mark that user as blacklisted.
 */
package com.yy.wewatch.fragment;

import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.adapter.UserSelectListener;
import com.yy.wewatch.data.UserInfo;

final class SearchUserClickListener implements UserSelectListener {
    final SearchFragment fragment;

    SearchUserClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserSelected(UserInfo user) {
        // relation bit 0x08: user is in the blacklist
        if ((user.relation & 8) == 8) {
            // Blacklisted users never reach showUserDetail from here.
            Toast.makeText(fragment.getActivity(), R.string.already_in_blackList, Toast.LENGTH_SHORT).show();
        } else {
            fragment.showUserDetail(user);
        }
    }
}
