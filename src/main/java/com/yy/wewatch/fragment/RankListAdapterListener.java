package com.yy.wewatch.fragment;

import android.widget.Toast;

import com.yy.wewatch.R;
import com.yy.wewatch.adapter.RankSelectionListener;
import com.yy.wewatch.data.UserInfo;
import com.yy.wwbase.util.Logger;

/**
 * Handles the rank list adapter's events. An item click opens the user's detail unless the user is
 * blacklisted; a tab choice records the rank and loads that list.
 */
final class RankListAdapterListener implements RankSelectionListener {
    final RankListFragment fragment;

    RankListAdapterListener(RankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        Logger.info("WWWW", "in fragment, item clicked!!!");
        // position indexes the adapter, whose items are cast to UserInfo.
        UserInfo media = (UserInfo) fragment.mAdapter.getItemAt(position);
        // relation bit 0x08: user is in the blacklist
        if ((media.relation & 8) == 8) {
            Toast.makeText(fragment.getActivity(), R.string.already_in_blackList, Toast.LENGTH_SHORT).show();
        } else {
            fragment.showUserDetail(media);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // The rank is stored before loading, for any position.
        fragment.mCurrentRank = position;
        // Position 0 loads the popular list and position 1 the fresh list; other positions only
        // update mCurrentRank.
        if (position == 0) {
            fragment.loadPopularRank();
        } else if (position == 1) {
            fragment.loadFreshRank();
        }
    }
}
