/*
 * Adapter selection callback that passes the chosen user to the activities fragment's
 * showUserDetail, so the adapter needs no reference to fragment navigation.
 */
package com.yy.wewatch.fragment;

import com.yy.wewatch.adapter.OnItemSelectedListener;
import com.yy.wewatch.data.UserInfo;

final class ActivitiesAdapterListener implements OnItemSelectedListener {
    final ActivitiesFragment fragment;

    ActivitiesAdapterListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(UserInfo item) {
        this.fragment.showUserDetail(item);
    }
}
